/*
 * A list that fills itself on construction with one new instance of each of eight member-less
 * entry types, in a fixed order, so index 0 holds OrderListNavProcessorNode$1$1 and index 7 holds
 * OrderListNavProcessorNode$1$8.
 */
package com.taobao.order.downgrade.list;

import java.util.ArrayList;

class OrderListNavProcessorNode$1 extends ArrayList<Object> {
    /**
     * The constructor does not assign this, so it stays null after construction.
     */
    OrderListNavProcessorNode owner;

    public OrderListNavProcessorNode$1(OrderListNavProcessorNode node) {
        // Each entry builds a name list for itself that is not kept
        OrderListNavProcessorNode$1$1 first = new OrderListNavProcessorNode$1$1();
        new OrderListNavProcessorNode$1$1$1(first);
        // The order of the add calls fixes each entry's index, so reordering these blocks changes
        // where each type sits in the list.
        add(first);
        OrderListNavProcessorNode$1$2 second = new OrderListNavProcessorNode$1$2();
        new OrderListNavProcessorNode$1$2$1(second);
        add(second);
        OrderListNavProcessorNode$1$3 third = new OrderListNavProcessorNode$1$3();
        new OrderListNavProcessorNode$1$3$1(third);
        add(third);
        OrderListNavProcessorNode$1$4 fourth = new OrderListNavProcessorNode$1$4();
        new OrderListNavProcessorNode$1$4$1(fourth);
        add(fourth);
        OrderListNavProcessorNode$1$5 fifth = new OrderListNavProcessorNode$1$5();
        new OrderListNavProcessorNode$1$5$1(fifth);
        add(fifth);
        OrderListNavProcessorNode$1$6 sixth = new OrderListNavProcessorNode$1$6();
        new OrderListNavProcessorNode$1$6$1(sixth);
        // Entries six through eight below exist only in this list, not in its detail-package
        // counterpart, which stops at six.
        add(sixth);
        OrderListNavProcessorNode$1$7 seventh = new OrderListNavProcessorNode$1$7();
        new OrderListNavProcessorNode$1$7$1(seventh);
        add(seventh);
        OrderListNavProcessorNode$1$8 eighth = new OrderListNavProcessorNode$1$8();
        new OrderListNavProcessorNode$1$8$1(eighth);
        // After this last add, size() returns 8.
        add(eighth);
    }
}
