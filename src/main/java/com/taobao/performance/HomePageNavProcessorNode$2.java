/*
 * An Object list with a node field; the constructor body is empty, so each new instance starts
 * with no elements.
 */
package com.taobao.performance;

import java.util.ArrayList;

class HomePageNavProcessorNode$2 extends ArrayList<Object> {
    HomePageNavProcessorNode outer$HomePageNavProcessorNode;
    public HomePageNavProcessorNode$2(HomePageNavProcessorNode outer$HomePageNavProcessorNode) {
    }
}
