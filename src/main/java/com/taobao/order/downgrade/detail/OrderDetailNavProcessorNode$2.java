/*
 * A list whose constructor adds no elements and leaves owner null.
 */
package com.taobao.order.downgrade.detail;

import java.util.ArrayList;

class OrderDetailNavProcessorNode$2 extends ArrayList<Object> {
    OrderDetailNavProcessorNode owner;

    public OrderDetailNavProcessorNode$2(OrderDetailNavProcessorNode node) {
    }
}
