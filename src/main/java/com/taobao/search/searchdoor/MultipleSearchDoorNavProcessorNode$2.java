/*
 * An Object list with a node field; the constructor body is empty, so every new instance starts
 * with no elements and adds none of its own.
 */
package com.taobao.search.searchdoor;

import java.util.ArrayList;

class MultipleSearchDoorNavProcessorNode$2 extends ArrayList<Object> {
    MultipleSearchDoorNavProcessorNode outer$MultipleSearchDoorNavProcessorNode;
    public MultipleSearchDoorNavProcessorNode$2(MultipleSearchDoorNavProcessorNode outer$MultipleSearchDoorNavProcessorNode) {
    }
}
