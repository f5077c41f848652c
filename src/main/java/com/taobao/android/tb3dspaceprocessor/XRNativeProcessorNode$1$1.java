/*
 * An empty final type; XRNativeProcessorNode$1 adds one instance to itself and wraps it in a
 * string list.
 */
package com.taobao.android.tb3dspaceprocessor;

public final class XRNativeProcessorNode$1$1 {
}
