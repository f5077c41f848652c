/*
 * An object list that is filled during construction with one fresh entry.
 */
package com.taobao.android.order.bundle.nav;

import java.util.ArrayList;

class LogisticNotificationProcessorNode$1 extends ArrayList<Object> {
    LogisticNotificationProcessorNode outer;

    /**
     * Each new instance starts with exactly one element, so its size is one right after
     * construction.
     */
    public LogisticNotificationProcessorNode$1(LogisticNotificationProcessorNode node) {
        LogisticNotificationProcessorNode$1$1 entry = new LogisticNotificationProcessorNode$1$1();
        // the list built here is not kept
        new LogisticNotificationProcessorNode$1$1$1(entry);
        add(entry);
    }
}
