/*
 * An Object list whose instance initializer adds one PHANavProcessorNode$1$1 before the
 * constructor body runs, so each instance starts with size one.
 */
package com.taobao.pha.tb;

import java.util.ArrayList;

class PHANavProcessorNode$1 extends ArrayList<Object> {
    PHANavProcessorNode outer$PHANavProcessorNode;
    {
        {
            final PHANavProcessorNode$1$1 s = new PHANavProcessorNode$1$1();
            add(s);
            {
                new PHANavProcessorNode$1$1$1(s);
            }
        }
    }
    public PHANavProcessorNode$1(PHANavProcessorNode outer$PHANavProcessorNode) {
    }
}
