/*
 * A final subclass of b_2 that declares no fields or methods of its own.
 */
package com.taobao.android.interactive;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class VideoListBeforeNavProcessorNode extends b_2 {
}
