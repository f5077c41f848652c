/*
 * A list of objects whose constructor fills it with exactly one new
 * TBFragmentHookProcessorNode$1$1 element.
 */
package com.taobao.tao.tbmainfragment;

import java.util.ArrayList;

class TBFragmentHookProcessorNode$1 extends ArrayList<Object> {
    TBFragmentHookProcessorNode outer;

    public TBFragmentHookProcessorNode$1(TBFragmentHookProcessorNode outer) {
        final TBFragmentHookProcessorNode$1$1 item = new TBFragmentHookProcessorNode$1$1();
        new TBFragmentHookProcessorNode$1$1$1(item);
        // After this call the list holds one element, so size() is 1 and get(0) returns item.
        this.add(item);
    }
}
