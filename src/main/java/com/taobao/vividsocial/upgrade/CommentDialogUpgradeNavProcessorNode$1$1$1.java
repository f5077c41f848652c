/*
 * An ArrayList of strings that starts empty and keeps a final reference to the
 * CommentDialogUpgradeNavProcessorNode$1$1 passed to its constructor.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentDialogUpgradeNavProcessorNode$1$1$1 extends ArrayList<String> {
    final CommentDialogUpgradeNavProcessorNode$1$1 outer;

    public CommentDialogUpgradeNavProcessorNode$1$1$1(final CommentDialogUpgradeNavProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
