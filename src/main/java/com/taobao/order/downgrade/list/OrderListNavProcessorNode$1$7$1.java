/*
 * An initially empty string list keeping a final link to its OrderListNavProcessorNode$1$7 entry.
 */
package com.taobao.order.downgrade.list;

import java.util.ArrayList;

class OrderListNavProcessorNode$1$7$1 extends ArrayList<String> {
    final OrderListNavProcessorNode$1$7 outer;

    public OrderListNavProcessorNode$1$7$1(OrderListNavProcessorNode$1$7 node) {
        super();
        this.outer = node;
    }
}
