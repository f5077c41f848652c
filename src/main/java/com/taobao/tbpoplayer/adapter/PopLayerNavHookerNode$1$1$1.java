/*
 * An empty ArrayList of strings keeping a final reference to the PopLayerNavHookerNode$1$1 it is
 * constructed with.
 */
package com.taobao.tbpoplayer.adapter;

import java.util.ArrayList;

class PopLayerNavHookerNode$1$1$1 extends ArrayList<String> {
    final PopLayerNavHookerNode$1$1 outer;

    public PopLayerNavHookerNode$1$1$1(final PopLayerNavHookerNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
