/*
 * An empty final type; TMGNavProcessorNode$1 adds one instance to itself and wraps it in a string
 * list.
 */
package com.taobao.android.tmgcontainer.router;

public final class TMGNavProcessorNode$1$1 {
}
