/*
 * A final subclass of b_2 that adds no fields or methods.
 */
package com.taobao.fscrmid.nav;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class FullPageNavProcessorNode extends b_2 {
}
