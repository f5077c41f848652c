/*
 * An empty final type with no members; HomePageNavProcessorNode$1 stores one instance as its
 * single element.
 */
package com.taobao.performance;

public final class HomePageNavProcessorNode$1$1 {
}
