/*
 * A final class with no fields or methods, used as a list entry.
 */
package com.taobao.android.order.bundle.nav;

public final class LogisticNotificationProcessorNode$1$1 {
}
