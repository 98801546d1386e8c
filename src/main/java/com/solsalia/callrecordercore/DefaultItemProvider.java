/*
 * Puts every source string into the same category, ItemCategory.L, whatever its value.
 */
package com.solsalia.callrecordercore;

public class DefaultItemProvider implements ItemProvider {

    @Override
    public ItemCategory getCategory(String src) {
        return ItemCategory.L;
    }

}
