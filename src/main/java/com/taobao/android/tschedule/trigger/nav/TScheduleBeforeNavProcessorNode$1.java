/*
 * Builds a one-element object list by adding a new TScheduleBeforeNavProcessorNode$1$1. It then
 * creates a TScheduleBeforeNavProcessorNode$1$1$1 around that same instance, and that list holds
 * no strings.
 */
package com.taobao.android.tschedule.trigger.nav;

import java.util.ArrayList;

class TScheduleBeforeNavProcessorNode$1 extends ArrayList<Object> {
    public TScheduleBeforeNavProcessorNode$1(TScheduleBeforeNavProcessorNode owner) {
        TScheduleBeforeNavProcessorNode$1$1 t = new TScheduleBeforeNavProcessorNode$1$1();
        add(t);
        TScheduleBeforeNavProcessorNode$1$1$1 t1 = new TScheduleBeforeNavProcessorNode$1$1$1(t);
    }

     TScheduleBeforeNavProcessorNode owner;
}
