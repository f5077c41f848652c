/*
 * A list of objects that its constructor populates with a single new PopLayerNavHookerNode$1$1.
 */
package com.taobao.tbpoplayer.adapter;

import java.util.ArrayList;

class PopLayerNavHookerNode$1 extends ArrayList<Object> {
    PopLayerNavHookerNode outer;

    public PopLayerNavHookerNode$1(PopLayerNavHookerNode outer) {
        final PopLayerNavHookerNode$1$1 item = new PopLayerNavHookerNode$1$1();
        new PopLayerNavHookerNode$1$1$1(item);
        // As the only add, this leaves the list at size 1 with item at index 0.
        this.add(item);
    }
}
