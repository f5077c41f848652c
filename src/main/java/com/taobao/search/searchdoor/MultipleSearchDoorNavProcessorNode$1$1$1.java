/*
 * A String list whose instance initializer adds one fixed name, so each new instance has size one
 * before its constructor stores the final link to its MultipleSearchDoorNavProcessorNode$1$1.
 */
package com.taobao.search.searchdoor;

import java.util.ArrayList;

class MultipleSearchDoorNavProcessorNode$1$1$1 extends ArrayList<String> {
    final MultipleSearchDoorNavProcessorNode$1$1 outer$1$1;
    {
        add("launchMode");
    }
    public MultipleSearchDoorNavProcessorNode$1$1$1(MultipleSearchDoorNavProcessorNode$1$1 outer$1$1) {
        this.outer$1$1 = outer$1$1;
    }
}
