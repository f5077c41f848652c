/*
 * An Object list with a node field; the constructor body is empty, so each instance starts with no
 * elements.
 */
package com.taobao.pha.tb;

import java.util.ArrayList;

class PHANavProcessorNode$2 extends ArrayList<Object> {
    PHANavProcessorNode outer$PHANavProcessorNode;
    public PHANavProcessorNode$2(PHANavProcessorNode outer$PHANavProcessorNode) {
    }
}
