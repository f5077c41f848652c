/*
 * An Object list whose instance initializer runs ahead of the constructor body and adds one
 * PrefetchProcessorNode$1$1, so every instance starts with size one.
 */
package com.taobao.pha.tb;

import java.util.ArrayList;

class PrefetchProcessorNode$1 extends ArrayList<Object> {
    PrefetchProcessorNode outer$PrefetchProcessorNode;
    {
        {
            final PrefetchProcessorNode$1$1 s = new PrefetchProcessorNode$1$1();
            add(s);
            {
                new PrefetchProcessorNode$1$1$1(s);
            }
        }
    }
    public PrefetchProcessorNode$1(PrefetchProcessorNode outer$PrefetchProcessorNode) {
    }
}
