/*
 * A final subclass of b_2 that declares no members of its own.
 */
package com.taobao.android.processors;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class NavLogProcessorNode extends b_2 {
}
