/*
 * A list of objects whose constructor creates one CommentReplyUpgradeNavProcessorNode$1$1 and adds
 * it as the sole element.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentReplyUpgradeNavProcessorNode$1 extends ArrayList<Object> {
    CommentReplyUpgradeNavProcessorNode outer;

    public CommentReplyUpgradeNavProcessorNode$1(CommentReplyUpgradeNavProcessorNode outer) {
        final CommentReplyUpgradeNavProcessorNode$1$1 item = new CommentReplyUpgradeNavProcessorNode$1$1();
        new CommentReplyUpgradeNavProcessorNode$1$1$1(item);
        // Being the constructor's only add, this leaves the list at size 1 with item at index 0.
        this.add(item);
    }
}
