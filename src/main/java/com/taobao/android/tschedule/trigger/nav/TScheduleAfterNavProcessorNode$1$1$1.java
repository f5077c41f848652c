/*
 * A string list that keeps a final reference to its TScheduleAfterNavProcessorNode$1$1; unlike
 * some similar lists here, it adds no strings.
 */
package com.taobao.android.tschedule.trigger.nav;

import java.util.ArrayList;

class TScheduleAfterNavProcessorNode$1$1$1 extends ArrayList<String> {
    final TScheduleAfterNavProcessorNode$1$1 owner;

    public TScheduleAfterNavProcessorNode$1$1$1(TScheduleAfterNavProcessorNode$1$1 owner) {
        this.owner = owner;
    }
}
