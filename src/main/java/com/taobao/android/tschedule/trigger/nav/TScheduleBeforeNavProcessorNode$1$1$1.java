/*
 * A string list that keeps a final reference to its TScheduleBeforeNavProcessorNode$1$1; unlike
 * some similar lists here, it adds no strings.
 */
package com.taobao.android.tschedule.trigger.nav;

import java.util.ArrayList;

class TScheduleBeforeNavProcessorNode$1$1$1 extends ArrayList<String> {
    final TScheduleBeforeNavProcessorNode$1$1 owner;

    public TScheduleBeforeNavProcessorNode$1$1$1(TScheduleBeforeNavProcessorNode$1$1 owner) {
        this.owner = owner;
    }
}
