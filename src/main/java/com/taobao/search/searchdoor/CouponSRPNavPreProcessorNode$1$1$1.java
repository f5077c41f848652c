/*
 * A String list that starts with no elements and keeps a final reference to the
 * CouponSRPNavPreProcessorNode$1$1 passed to its constructor.
 */
package com.taobao.search.searchdoor;

import java.util.ArrayList;

class CouponSRPNavPreProcessorNode$1$1$1 extends ArrayList<String> {
    final CouponSRPNavPreProcessorNode$1$1 outer$1$1;
    public CouponSRPNavPreProcessorNode$1$1$1(CouponSRPNavPreProcessorNode$1$1 outer$1$1) {
        this.outer$1$1 = outer$1$1;
    }
}
