/*
 * A final ProcessorNode subclass that declares no members of its own.
 */
package com.taobao.android.tmgcontainer.router;

import com.alibaba.ut.abtest.internal.util.hash.ProcessorNode;

public final class TMGNavProcessorNode extends ProcessorNode {
}
