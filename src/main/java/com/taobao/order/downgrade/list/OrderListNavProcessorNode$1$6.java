/*
 * A type with no members; one instance becomes element 5 of OrderListNavProcessorNode$1.
 */
package com.taobao.order.downgrade.list;

public final class OrderListNavProcessorNode$1$6 {

}
