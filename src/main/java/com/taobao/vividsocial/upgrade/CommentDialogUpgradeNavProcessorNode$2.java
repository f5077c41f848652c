/*
 * An object list whose constructor accepts the owning CommentDialogUpgradeNavProcessorNode but
 * adds no elements, so it starts empty.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentDialogUpgradeNavProcessorNode$2 extends ArrayList<Object> {
    CommentDialogUpgradeNavProcessorNode outer;

    public CommentDialogUpgradeNavProcessorNode$2(final CommentDialogUpgradeNavProcessorNode outer) {
    }
}
