package com.solsalia.callrecordercore;

/**
 * Categories an item provider can give.
 */
public enum ItemCategory {
    L
}
