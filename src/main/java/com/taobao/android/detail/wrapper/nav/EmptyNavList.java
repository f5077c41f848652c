/*
 * A list of objects that holds no entries once it is constructed.
 */
package com.taobao.android.detail.wrapper.nav;

import java.util.ArrayList;

class EmptyNavList extends ArrayList<Object> {
    DetailNavProcessorNode outer;

    public EmptyNavList(DetailNavProcessorNode node) {
    }
}
