/*
 * An object list whose constructor adds nothing, so each new instance is empty.
 */
package com.taobao.android.order.bundle.nav;

import java.util.ArrayList;

class LogisticNotificationProcessorNode$2 extends ArrayList<Object> {
    LogisticNotificationProcessorNode outer;

    public LogisticNotificationProcessorNode$2(LogisticNotificationProcessorNode node) {
    }
}
