/*
 * An object list that gets one new entry while it is constructed.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class NavLogProcessorNode$1 extends ArrayList<Object> {
    NavLogProcessorNode outer;

    /**
     * Adding the entry last leaves each new list with exactly one element.
     */
    public NavLogProcessorNode$1(NavLogProcessorNode node) {
        NavLogProcessorNode$1$1 entry = new NavLogProcessorNode$1$1();
        // the list built here is not kept
        new NavLogProcessorNode$1$1$1(entry);
        add(entry);
    }
}
