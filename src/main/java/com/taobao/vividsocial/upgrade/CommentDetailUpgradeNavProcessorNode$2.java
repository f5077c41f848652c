/*
 * An object list whose constructor accepts the owning CommentDetailUpgradeNavProcessorNode yet
 * adds no elements, so each instance is created empty.
 */
package com.taobao.vividsocial.upgrade;

import java.util.ArrayList;

class CommentDetailUpgradeNavProcessorNode$2 extends ArrayList<Object> {
    CommentDetailUpgradeNavProcessorNode outer;

    public CommentDetailUpgradeNavProcessorNode$2(final CommentDetailUpgradeNavProcessorNode outer) {
    }
}
