/*
 * An empty final type with no members; CouponSRPNavPreProcessorNode$1 stores one instance in its
 * list.
 */
package com.taobao.search.searchdoor;

public final class CouponSRPNavPreProcessorNode$1$1 {
}
