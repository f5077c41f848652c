/*
 * Declares a final subclass of b_2 that adds no members.
 */
package com.taobao.order.downgrade.detail;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class OrderDetailNavProcessorNode extends b_2 {
}
