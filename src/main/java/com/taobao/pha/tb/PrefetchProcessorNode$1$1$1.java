/*
 * A String list that starts empty and keeps a final reference to the PrefetchProcessorNode$1$1
 * passed to its constructor.
 */
package com.taobao.pha.tb;

import java.util.ArrayList;

class PrefetchProcessorNode$1$1$1 extends ArrayList<String> {
    final PrefetchProcessorNode$1$1 outer$1$1;
    public PrefetchProcessorNode$1$1$1(PrefetchProcessorNode$1$1 outer$1$1) {
        this.outer$1$1 = outer$1$1;
    }
}
