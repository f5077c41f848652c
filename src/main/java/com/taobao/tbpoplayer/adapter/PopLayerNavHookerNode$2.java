/*
 * An object list whose constructor takes the owning node but adds nothing, so it stays empty.
 */
package com.taobao.tbpoplayer.adapter;

import java.util.ArrayList;

class PopLayerNavHookerNode$2 extends ArrayList<Object> {
    PopLayerNavHookerNode outer;

    public PopLayerNavHookerNode$2(final PopLayerNavHookerNode outer) {
    }
}
