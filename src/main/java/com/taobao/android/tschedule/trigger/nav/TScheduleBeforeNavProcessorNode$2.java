/*
 * A list of objects built from a TScheduleBeforeNavProcessorNode argument; a new instance holds no
 * elements.
 */
package com.taobao.android.tschedule.trigger.nav;

import java.util.ArrayList;

class TScheduleBeforeNavProcessorNode$2 extends ArrayList<Object> {
    public TScheduleBeforeNavProcessorNode$2(TScheduleBeforeNavProcessorNode owner) {
    }

     TScheduleBeforeNavProcessorNode owner;
}
