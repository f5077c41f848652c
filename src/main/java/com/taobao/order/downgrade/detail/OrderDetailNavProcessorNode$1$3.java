/*
 * A type with no members; one instance becomes element 2 of OrderDetailNavProcessorNode$1.
 */
package com.taobao.order.downgrade.detail;

public final class OrderDetailNavProcessorNode$1$3 {

}
