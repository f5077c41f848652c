/*
 * An Object list whose instance initializer adds one CouponSRPNavPreProcessorNode$1$1 before the
 * constructor body runs, so every instance starts with exactly one element, which is that
 * instance.
 */
package com.taobao.search.searchdoor;

import java.util.ArrayList;

class CouponSRPNavPreProcessorNode$1 extends ArrayList<Object> {
    CouponSRPNavPreProcessorNode outer$CouponSRPNavPreProcessorNode;
    {
        {
            final CouponSRPNavPreProcessorNode$1$1 s = new CouponSRPNavPreProcessorNode$1$1();
            add(s);
            {
                new CouponSRPNavPreProcessorNode$1$1$1(s);
            }
        }
    }
    public CouponSRPNavPreProcessorNode$1(CouponSRPNavPreProcessorNode outer$CouponSRPNavPreProcessorNode) {
    }
}
