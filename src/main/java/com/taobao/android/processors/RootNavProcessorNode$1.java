/*
 * An object list that gets one new entry while it is constructed.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class RootNavProcessorNode$1 extends ArrayList<Object> {
    RootNavProcessorNode outer;

    /**
     * Adding the entry last leaves each new list with exactly one element, size one.
     */
    public RootNavProcessorNode$1(RootNavProcessorNode node) {
        RootNavProcessorNode$1$1 entry = new RootNavProcessorNode$1$1();
        // the list built here is not kept
        new RootNavProcessorNode$1$1$1(entry);
        add(entry);
    }
}
