/*
 * An empty ArrayList of strings holding a final reference to the LiveRoomProcessorNode$1$1 passed
 * to its constructor.
 */
package com.taobao.taolive.nav;

import java.util.ArrayList;

class LiveRoomProcessorNode$1$1$1 extends ArrayList<String> {
    final LiveRoomProcessorNode$1$1 outer;

    public LiveRoomProcessorNode$1$1$1(final LiveRoomProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
