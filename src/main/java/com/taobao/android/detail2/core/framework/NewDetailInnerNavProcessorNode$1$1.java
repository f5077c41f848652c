/*
 * A final class with no fields or methods; instances are added as list entries.
 */
package com.taobao.android.detail2.core.framework;

public final class NewDetailInnerNavProcessorNode$1$1 {
}
