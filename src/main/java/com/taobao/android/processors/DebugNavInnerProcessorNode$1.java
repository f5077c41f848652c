/*
 * An object list that receives one freshly created entry while it is constructed.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class DebugNavInnerProcessorNode$1 extends ArrayList<Object> {
    DebugNavInnerProcessorNode outer;

    /**
     * The entry is added last, so a new list always holds exactly one element.
     */
    public DebugNavInnerProcessorNode$1(DebugNavInnerProcessorNode node) {
        DebugNavInnerProcessorNode$1$1 entry = new DebugNavInnerProcessorNode$1$1();
        // the list built here is not kept
        new DebugNavInnerProcessorNode$1$1$1(entry);
        add(entry);
    }
}
