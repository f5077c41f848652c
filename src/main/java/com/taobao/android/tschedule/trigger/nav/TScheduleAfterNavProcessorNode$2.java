/*
 * A list of objects built from a TScheduleAfterNavProcessorNode argument; a new instance holds no
 * elements.
 */
package com.taobao.android.tschedule.trigger.nav;

import java.util.ArrayList;

class TScheduleAfterNavProcessorNode$2 extends ArrayList<Object> {
    public TScheduleAfterNavProcessorNode$2(TScheduleAfterNavProcessorNode owner) {
    }

     TScheduleAfterNavProcessorNode owner;
}
