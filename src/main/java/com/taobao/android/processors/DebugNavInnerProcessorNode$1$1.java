package com.taobao.android.processors;

/**
 * A final class with no fields or methods, used as a list entry.
 */
public final class DebugNavInnerProcessorNode$1$1 {
}
