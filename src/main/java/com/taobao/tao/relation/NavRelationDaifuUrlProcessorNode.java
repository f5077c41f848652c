/*
 * A final subclass of b_2 that declares no members of its own.
 */
package com.taobao.tao.relation;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class NavRelationDaifuUrlProcessorNode extends b_2 {
}
