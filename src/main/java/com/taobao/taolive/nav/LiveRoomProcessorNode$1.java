/*
 * A list of objects that its constructor fills with one new LiveRoomProcessorNode$1$1 element.
 */
package com.taobao.taolive.nav;

import java.util.ArrayList;

class LiveRoomProcessorNode$1 extends ArrayList<Object> {
    LiveRoomProcessorNode outer;

    public LiveRoomProcessorNode$1(LiveRoomProcessorNode outer) {
        final LiveRoomProcessorNode$1$1 item = new LiveRoomProcessorNode$1$1();
        new LiveRoomProcessorNode$1$1$1(item);
        // This is the only add, so the finished list has size 1 with item at index 0.
        this.add(item);
    }
}
