/*
 * A list of objects that holds exactly one element once constructed: a new
 * TBBuyNavProcessorNode$2$Entry added by the constructor.
 */
package com.taobao.android.purchase;

import java.util.ArrayList;

class TBBuyNavProcessorNode$2 extends ArrayList<Object> {
    public TBBuyNavProcessorNode$2(TBBuyNavProcessorNode owner) {
        TBBuyNavProcessorNode$2$Entry list = new TBBuyNavProcessorNode$2$Entry();
        add(list);
    }

     TBBuyNavProcessorNode owner;
}
