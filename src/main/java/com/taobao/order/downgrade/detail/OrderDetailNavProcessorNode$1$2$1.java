/*
 * An initially empty string list that keeps a final reference to the
 * OrderDetailNavProcessorNode$1$2 instance passed to its constructor.
 */
package com.taobao.order.downgrade.detail;

import java.util.ArrayList;

class OrderDetailNavProcessorNode$1$2$1 extends ArrayList<String> {
    final OrderDetailNavProcessorNode$1$2 outer;

    public OrderDetailNavProcessorNode$1$2$1(OrderDetailNavProcessorNode$1$2 node) {
        super();
        this.outer = node;
    }
}
