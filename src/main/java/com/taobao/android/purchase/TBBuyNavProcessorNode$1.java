/*
 * A list of objects built from a TBBuyNavProcessorNode argument; a new instance holds no elements.
 */
package com.taobao.android.purchase;

import java.util.ArrayList;

class TBBuyNavProcessorNode$1 extends ArrayList<Object> {
    public TBBuyNavProcessorNode$1(TBBuyNavProcessorNode owner) {
    }

     TBBuyNavProcessorNode owner;
}
