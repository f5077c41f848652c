/*
 * A string list that starts empty and keeps a fixed reference to the entry it was built for.
 */
package com.taobao.android.order.bundle.nav;

import java.util.ArrayList;

class LogisticNotificationProcessorNode$1$1$1 extends ArrayList<String> {
    final LogisticNotificationProcessorNode$1$1 outer;

    public LogisticNotificationProcessorNode$1$1$1(LogisticNotificationProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
