package com.solsalia.callrecordercore;

/**
 * Gives the category of an item from its source.
 */
public interface ItemProvider {

    ItemCategory getCategory(String src);
}
