/*
 * An ArrayList of strings that keeps a reference to the holder object passed to its constructor.
 */
package com.alibaba.analytics;

import java.util.ArrayList;

class ABTestNavProcessorNode$1$1$1 extends ArrayList<String> {
    final ABTestNavProcessorNode$1$1 parent;

    public ABTestNavProcessorNode$1$1$1(ABTestNavProcessorNode$1$1 parent) {
        this.parent = parent;
    }
}
