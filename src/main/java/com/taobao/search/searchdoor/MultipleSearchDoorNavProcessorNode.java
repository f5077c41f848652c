/*
 * A final ProcessorNode subclass that declares no members, so all of its behaviour comes from
 * ProcessorNode.
 */
package com.taobao.search.searchdoor;

import com.alibaba.ut.abtest.internal.util.hash.ProcessorNode;

public final class MultipleSearchDoorNavProcessorNode  extends ProcessorNode {
}
