/*
 * An object list whose constructor takes the owning node but adds nothing, so each instance starts
 * empty.
 */
package com.taobao.tao.tbmainfragment;

import java.util.ArrayList;

class TBFragmentHookProcessorNode$2 extends ArrayList<Object> {
    TBFragmentHookProcessorNode outer;

    public TBFragmentHookProcessorNode$2(final TBFragmentHookProcessorNode outer) {
    }
}
