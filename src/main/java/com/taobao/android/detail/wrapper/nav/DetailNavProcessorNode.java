/*
 * Final processor node with no members of its own; the detail nav lists take it as their
 * constructor argument.
 */
package com.taobao.android.detail.wrapper.nav;

import com.alibaba.ut.abtest.internal.util.hash.BaseProcessorNode;

public final class DetailNavProcessorNode extends BaseProcessorNode {
}
