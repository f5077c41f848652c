/*
 * An object list whose constructor adds nothing, so each new instance starts with size zero.
 */
package com.taobao.tao.relation;

import java.util.ArrayList;

class NavRelationDaifuUrlProcessorNode$2 extends ArrayList<Object> {
    NavRelationDaifuUrlProcessorNode outer;

    public NavRelationDaifuUrlProcessorNode$2(NavRelationDaifuUrlProcessorNode outer) {
    }
}
