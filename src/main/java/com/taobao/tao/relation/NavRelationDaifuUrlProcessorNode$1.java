/*
 * A one-element object list whose constructor creates one entry, builds an empty key list for it,
 * and appends the entry, leaving size() at 1.
 */
package com.taobao.tao.relation;

import java.util.ArrayList;

class NavRelationDaifuUrlProcessorNode$1 extends ArrayList<Object> {
    NavRelationDaifuUrlProcessorNode outer;

    public NavRelationDaifuUrlProcessorNode$1(NavRelationDaifuUrlProcessorNode outer) {
        NavRelationDaifuUrlProcessorNode$1$1 entry = new NavRelationDaifuUrlProcessorNode$1$1();
        // the key list is built but not kept
        new NavRelationDaifuUrlProcessorNode$1$1$1(entry);
        add(entry);
    }
}
