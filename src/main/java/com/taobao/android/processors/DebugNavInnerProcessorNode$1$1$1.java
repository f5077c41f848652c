/*
 * A string list that starts empty and holds a fixed reference to its owning entry.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class DebugNavInnerProcessorNode$1$1$1 extends ArrayList<String> {
    final DebugNavInnerProcessorNode$1$1 outer;

    public DebugNavInnerProcessorNode$1$1$1(DebugNavInnerProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
