/*
 * A string list that starts with no elements and only records the entry that owns it.
 */
package com.taobao.tao.relation;

import java.util.ArrayList;

class NavRelationDaifuUrlProcessorNode$1$1$1 extends ArrayList<String> {
    final NavRelationDaifuUrlProcessorNode$1$1 outer;

    public NavRelationDaifuUrlProcessorNode$1$1$1(NavRelationDaifuUrlProcessorNode$1$1 outer) {
        this.outer = outer;
    }
}
