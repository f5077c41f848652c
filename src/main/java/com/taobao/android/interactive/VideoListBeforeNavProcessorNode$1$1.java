/*
 * A final class with no fields or methods; instances are added as list entries.
 */
package com.taobao.android.interactive;

public final class VideoListBeforeNavProcessorNode$1$1 {
}
