/*
 * A final ProcessorNode subclass that declares no members, so all of its behaviour comes from
 * ProcessorNode.
 */
package com.taobao.performance;

import com.alibaba.ut.abtest.internal.util.hash.ProcessorNode;

public final class HomePageNavProcessorNode  extends ProcessorNode {
}
