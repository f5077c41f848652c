/*
 * An ArrayList of strings that starts empty and keeps a final reference to the
 * CommentReplyUpgradeNavProcessorNode$1$1 passed in.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentReplyUpgradeNavProcessorNode$1$1$1 extends ArrayList<String> {
    final CommentReplyUpgradeNavProcessorNode$1$1 outer;

    public CommentReplyUpgradeNavProcessorNode$1$1$1(final CommentReplyUpgradeNavProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
