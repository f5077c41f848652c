/*
 * A list that fills itself on construction with one new instance of each of six member-less entry
 * types, in a fixed order, so index 0 holds OrderDetailNavProcessorNode$1$1 and index 5 holds
 * OrderDetailNavProcessorNode$1$6.
 */
package com.taobao.order.downgrade.detail;

import java.util.ArrayList;

class OrderDetailNavProcessorNode$1 extends ArrayList<Object> {
    /**
     * The constructor does not assign this, so it stays null after construction.
     */
    OrderDetailNavProcessorNode owner;

    public OrderDetailNavProcessorNode$1(OrderDetailNavProcessorNode node) {
        // Each entry builds a name list for itself that is not kept
        OrderDetailNavProcessorNode$1$1 first = new OrderDetailNavProcessorNode$1$1();
        new OrderDetailNavProcessorNode$1$1$1(first);
        // The order of the add calls fixes each entry's index, so reordering these blocks changes
        // where each type sits in the list.
        add(first);
        OrderDetailNavProcessorNode$1$2 second = new OrderDetailNavProcessorNode$1$2();
        new OrderDetailNavProcessorNode$1$2$1(second);
        add(second);
        OrderDetailNavProcessorNode$1$3 third = new OrderDetailNavProcessorNode$1$3();
        new OrderDetailNavProcessorNode$1$3$1(third);
        add(third);
        OrderDetailNavProcessorNode$1$4 fourth = new OrderDetailNavProcessorNode$1$4();
        new OrderDetailNavProcessorNode$1$4$1(fourth);
        add(fourth);
        OrderDetailNavProcessorNode$1$5 fifth = new OrderDetailNavProcessorNode$1$5();
        new OrderDetailNavProcessorNode$1$5$1(fifth);
        add(fifth);
        OrderDetailNavProcessorNode$1$6 sixth = new OrderDetailNavProcessorNode$1$6();
        new OrderDetailNavProcessorNode$1$6$1(sixth);
        // After this last add, size() returns 6.
        add(sixth);
    }
}
