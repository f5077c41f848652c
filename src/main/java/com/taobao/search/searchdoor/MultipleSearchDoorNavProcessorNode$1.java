/*
 * An Object list whose instance initializer runs before the constructor body and adds one
 * MultipleSearchDoorNavProcessorNode$1$1, so every new instance starts with size one.
 */
package com.taobao.search.searchdoor;

import java.util.ArrayList;

class MultipleSearchDoorNavProcessorNode$1 extends ArrayList<Object> {
    MultipleSearchDoorNavProcessorNode outer$MultipleSearchDoorNavProcessorNode;
    {
        {
            final MultipleSearchDoorNavProcessorNode$1$1 s = new MultipleSearchDoorNavProcessorNode$1$1();
            add(s);
            {
                new MultipleSearchDoorNavProcessorNode$1$1$1(s);
            }
        }
    }
    public MultipleSearchDoorNavProcessorNode$1(MultipleSearchDoorNavProcessorNode outer$MultipleSearchDoorNavProcessorNode) {
    }
}
