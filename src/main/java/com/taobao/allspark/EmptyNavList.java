/*
 * A list of objects that holds no entries once it is constructed.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class EmptyNavList extends ArrayList<Object> {
    GuangGuangNavProcessorNode outer;

    public EmptyNavList(GuangGuangNavProcessorNode node) {
    }
}
