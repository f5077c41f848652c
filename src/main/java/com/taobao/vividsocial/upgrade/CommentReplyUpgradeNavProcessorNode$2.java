/*
 * An object list whose constructor takes the owning CommentReplyUpgradeNavProcessorNode but adds
 * nothing, so it starts empty.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentReplyUpgradeNavProcessorNode$2 extends ArrayList<Object> {
    CommentReplyUpgradeNavProcessorNode outer;

    public CommentReplyUpgradeNavProcessorNode$2(final CommentReplyUpgradeNavProcessorNode outer) {
    }
}
