/*
 * A String list that keeps a final reference to the HomePageNavProcessorNode$1$1 given to its
 * constructor and starts with no elements.
 */
package com.taobao.performance;

import java.util.ArrayList;

class HomePageNavProcessorNode$1$1$1 extends ArrayList<String> {
    final HomePageNavProcessorNode$1$1 outer$1$1;
    public HomePageNavProcessorNode$1$1$1(HomePageNavProcessorNode$1$1 outer$1$1) {
        this.outer$1$1 = outer$1$1;
    }
}
