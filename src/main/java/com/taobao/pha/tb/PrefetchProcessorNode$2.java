/*
 * An Object list with a node field; its constructor body is empty, so every new instance starts
 * with no elements.
 */
package com.taobao.pha.tb;

import java.util.ArrayList;

class PrefetchProcessorNode$2 extends ArrayList<Object> {
    PrefetchProcessorNode outer$PrefetchProcessorNode;
    public PrefetchProcessorNode$2(PrefetchProcessorNode outer$PrefetchProcessorNode) {
    }
}
