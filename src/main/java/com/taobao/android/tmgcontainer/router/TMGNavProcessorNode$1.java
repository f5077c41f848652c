/*
 * Builds a one-element object list holding a new TMGNavProcessorNode$1$1. It then creates a
 * TMGNavProcessorNode$1$1$1 around that instance, which adds one fixed string to itself.
 */
package com.taobao.android.tmgcontainer.router;

import java.util.ArrayList;

class TMGNavProcessorNode$1 extends ArrayList<Object> {
    public TMGNavProcessorNode$1(TMGNavProcessorNode owner) {
        TMGNavProcessorNode$1$1 t = new TMGNavProcessorNode$1$1();
        add(t);
        TMGNavProcessorNode$1$1$1 list =new TMGNavProcessorNode$1$1$1(t);
    }

     TMGNavProcessorNode owner;
}
