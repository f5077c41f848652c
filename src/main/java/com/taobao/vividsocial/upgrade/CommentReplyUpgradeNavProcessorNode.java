/*
 * A final subclass of b_2 declaring no members of its own.
 */
package com.taobao.vividsocial.upgrade;

import com.alibaba.ut.abtest.internal.util.hash.b_2;

public final class CommentReplyUpgradeNavProcessorNode extends b_2 {
}
