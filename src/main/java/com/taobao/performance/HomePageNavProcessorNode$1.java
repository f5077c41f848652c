/*
 * An Object list whose instance initializer runs before the constructor body and adds one
 * HomePageNavProcessorNode$1$1, so every new instance starts with size one.
 */
package com.taobao.performance;

import java.util.ArrayList;

class HomePageNavProcessorNode$1 extends ArrayList<Object> {
    HomePageNavProcessorNode outer$HomePageNavProcessorNode;
    {
        {
            final HomePageNavProcessorNode$1$1 s = new HomePageNavProcessorNode$1$1();
            add(s);
            {
                new HomePageNavProcessorNode$1$1$1(s);
            }
        }
    }
    public HomePageNavProcessorNode$1(HomePageNavProcessorNode outer$HomePageNavProcessorNode) {
    }
}
