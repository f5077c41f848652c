/*
 * Builds a one-element object list by adding a new TScheduleAfterNavProcessorNode$1$1. It then
 * creates a TScheduleAfterNavProcessorNode$1$1$1 around that same instance, and that list holds no
 * strings.
 */
package com.taobao.android.tschedule.trigger.nav;

import java.util.ArrayList;

class TScheduleAfterNavProcessorNode$1 extends ArrayList<Object> {
    public TScheduleAfterNavProcessorNode$1(TScheduleAfterNavProcessorNode owner) {
        TScheduleAfterNavProcessorNode$1$1 t = new TScheduleAfterNavProcessorNode$1$1();
        add(t);
        TScheduleAfterNavProcessorNode$1$1$1 t1 = new TScheduleAfterNavProcessorNode$1$1$1(t);
    }

     TScheduleAfterNavProcessorNode owner;
}
