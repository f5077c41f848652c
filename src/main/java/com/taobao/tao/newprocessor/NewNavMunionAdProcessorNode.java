/*
 * A final subclass of b_2 that declares no members of its own.
 */
package com.taobao.tao.newprocessor;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class NewNavMunionAdProcessorNode extends b_2 {
}
