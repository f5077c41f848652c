/*
 * An Object list with a node field; the constructor body is empty, so each new instance starts
 * with no elements and adds none of its own.
 */
package com.taobao.search.searchdoor;

import java.util.ArrayList;

class CouponSRPNavPreProcessorNode$2 extends ArrayList<Object> {
    CouponSRPNavPreProcessorNode outer$CouponSRPNavPreProcessorNode;
    public CouponSRPNavPreProcessorNode$2(CouponSRPNavPreProcessorNode outer$CouponSRPNavPreProcessorNode) {
    }
}
