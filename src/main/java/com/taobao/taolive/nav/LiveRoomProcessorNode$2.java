/*
 * An object list whose constructor receives the owning node yet adds nothing, leaving it empty.
 */
package com.taobao.taolive.nav;

import java.util.ArrayList;

class LiveRoomProcessorNode$2 extends ArrayList<Object> {
    LiveRoomProcessorNode outer;

    public LiveRoomProcessorNode$2(final LiveRoomProcessorNode outer) {
    }
}
