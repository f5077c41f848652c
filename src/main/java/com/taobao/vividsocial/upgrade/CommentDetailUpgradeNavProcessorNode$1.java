/*
 * A list of objects whose constructor adds two elements in a fixed order: a new $1$1 at index 0,
 * then a new $1$2 at index 1.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentDetailUpgradeNavProcessorNode$1 extends ArrayList<Object> {
    CommentDetailUpgradeNavProcessorNode outer;

    public CommentDetailUpgradeNavProcessorNode$1(CommentDetailUpgradeNavProcessorNode outer) {
        final CommentDetailUpgradeNavProcessorNode$1$1 item = new CommentDetailUpgradeNavProcessorNode$1$1();
        new CommentDetailUpgradeNavProcessorNode$1$1$1(item);
        this.add(item);
        final CommentDetailUpgradeNavProcessorNode$1$2 secondItem = new CommentDetailUpgradeNavProcessorNode$1$2();
        new CommentDetailUpgradeNavProcessorNode$1$2$1(secondItem);
        // The order of the two add calls fixes the indices; swapping them would swap what get(0)
        // and get(1) return, and afterwards size() is 2.
        this.add(secondItem);
    }
}
