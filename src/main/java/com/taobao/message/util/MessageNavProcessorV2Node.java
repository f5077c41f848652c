/*
 * A final subclass of b_2 that adds no fields or methods.
 */
package com.taobao.message.util;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class MessageNavProcessorV2Node extends b_2 {
}
