/*
 * An empty final type; TScheduleBeforeNavProcessorNode$1 adds one instance to itself and wraps it
 * in a string list.
 */
package com.taobao.android.tschedule.trigger.nav;

public final class TScheduleBeforeNavProcessorNode$1$1 {
}
