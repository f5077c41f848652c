/*
 * An object list that gets one new entry while it is constructed.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class WelcomeProcessorNode$1 extends ArrayList<Object> {
    WelcomeProcessorNode outer;

    /**
     * Adding the entry last leaves each new list with exactly one element, size one.
     */
    public WelcomeProcessorNode$1(WelcomeProcessorNode node) {
        WelcomeProcessorNode$1$1 entry = new WelcomeProcessorNode$1$1();
        // the list built here is not kept
        new WelcomeProcessorNode$1$1$1(entry);
        add(entry);
    }
}
