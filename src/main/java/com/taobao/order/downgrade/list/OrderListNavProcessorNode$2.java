/*
 * A list whose constructor adds no elements and stores neither owner nor oodp.
 */
package com.taobao.order.downgrade.list;

import java.util.ArrayList;

class OrderListNavProcessorNode$2 extends ArrayList<Object> {
    OrderListNavProcessorNode owner;

    public OrderListNavProcessorNode$2(OrderListNavProcessorNode oodp) {
    }
}
