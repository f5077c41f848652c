/*
 * An empty ArrayList of strings that keeps a final reference to the
 * TBFragmentHookProcessorNode$1$1 given to its constructor.
 */
package com.taobao.tao.tbmainfragment;

import java.util.ArrayList;

class TBFragmentHookProcessorNode$1$1$1 extends ArrayList<String> {
    final TBFragmentHookProcessorNode$1$1 outer;

    public TBFragmentHookProcessorNode$1$1$1(final TBFragmentHookProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
