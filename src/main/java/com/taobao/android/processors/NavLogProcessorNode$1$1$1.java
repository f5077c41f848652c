/*
 * An empty string list that keeps a fixed reference to its owning entry.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class NavLogProcessorNode$1$1$1 extends ArrayList<String> {
    final NavLogProcessorNode$1$1 outer;

    public NavLogProcessorNode$1$1$1(NavLogProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
