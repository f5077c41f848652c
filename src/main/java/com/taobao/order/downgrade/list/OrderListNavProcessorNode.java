/*
 * Declares a final subclass of b_2 that adds no members.
 */
package com.taobao.order.downgrade.list;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class OrderListNavProcessorNode extends b_2 {
}
