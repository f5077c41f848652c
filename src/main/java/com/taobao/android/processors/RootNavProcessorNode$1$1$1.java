/*
 * An empty string list that keeps a fixed reference to its owning entry.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class RootNavProcessorNode$1$1$1 extends ArrayList<String> {
    final RootNavProcessorNode$1$1 outer;

    public RootNavProcessorNode$1$1$1(RootNavProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
