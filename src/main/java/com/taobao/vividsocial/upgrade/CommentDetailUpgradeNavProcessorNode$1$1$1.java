/*
 * An ArrayList of strings that starts empty and holds a final reference to the
 * CommentDetailUpgradeNavProcessorNode$1$1 given at construction.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentDetailUpgradeNavProcessorNode$1$1$1 extends ArrayList<String> {
    final CommentDetailUpgradeNavProcessorNode$1$1 outer;

    public CommentDetailUpgradeNavProcessorNode$1$1$1(final CommentDetailUpgradeNavProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
