/*
 * An ArrayList of strings that starts empty and holds a final reference to the
 * CommentDetailUpgradeNavProcessorNode$1$2 given at construction.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentDetailUpgradeNavProcessorNode$1$2$1 extends ArrayList<String> {
    final CommentDetailUpgradeNavProcessorNode$1$2 outer;

    public CommentDetailUpgradeNavProcessorNode$1$2$1(final CommentDetailUpgradeNavProcessorNode$1$2 outer) {
        super();
        this.outer = outer;
    }
}
