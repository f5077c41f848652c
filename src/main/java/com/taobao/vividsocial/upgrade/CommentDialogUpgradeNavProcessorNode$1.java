/*
 * A list of objects whose constructor creates one CommentDialogUpgradeNavProcessorNode$1$1 and
 * adds it as the sole element.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentDialogUpgradeNavProcessorNode$1 extends ArrayList<Object> {
    CommentDialogUpgradeNavProcessorNode outer;

    public CommentDialogUpgradeNavProcessorNode$1(CommentDialogUpgradeNavProcessorNode outer) {
        final CommentDialogUpgradeNavProcessorNode$1$1 item = new CommentDialogUpgradeNavProcessorNode$1$1();
        new CommentDialogUpgradeNavProcessorNode$1$1$1(item);
        // This is the constructor's only add, so the finished list has size 1 and get(0) returns
        // item.
        this.add(item);
    }
}
