/*
 * A final ProcessorNode subclass that declares no members of its own.
 */
package com.taobao.android.tb3dspaceprocessor;

import com.alibaba.ut.abtest.internal.util.hash.ProcessorNode;

public final class XRNativeProcessorNode extends ProcessorNode {
}
