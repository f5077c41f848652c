/*
 * A final class with no fields or methods; instances are added as list entries.
 */
package com.taobao.android.dinamicx;

public final class DXRealTimeDebugProcessorNode$1$1 {
}
