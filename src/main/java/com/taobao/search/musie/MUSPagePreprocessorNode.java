/*
 * A final ProcessorNode subclass that declares no members, so all of its behaviour comes from
 * ProcessorNode.
 */
package com.taobao.search.musie;

import com.alibaba.ut.abtest.internal.util.hash.ProcessorNode;

public final class MUSPagePreprocessorNode  extends ProcessorNode {
}
