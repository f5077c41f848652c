/*
 * Holds a process-wide monitor that callers fetch through getMonitor. The default instance wraps a
 * null delegate, so commits through it are dropped until monitor is replaced by one that wraps a
 * DefaultAppMonitor.
 */
package app.monitor;

import anet.channel.statist.StatObject;

import app.stats.StatCounter;

public final class MonitorHolder {
    /**
     * Volatile, so a replacement written on one thread is seen by later getMonitor calls on other
     * threads.
     */
    public static volatile DelegatingMonitor monitor = new DelegatingMonitor(null);

    public static CategoryPopupDismissListener getMonitor() {
        return monitor;
    }

    // Forwards to the wrapped monitor only when one has been set.
    public static final class DelegatingMonitor implements CategoryPopupDismissListener {
        /**
         * With a null delegate, both commit methods do nothing, and the value cannot change after
         * construction.
         */
        public final DefaultAppMonitor delegate;

        public DelegatingMonitor(DefaultAppMonitor defaultAppMonitor) {
            this.delegate = defaultAppMonitor;
        }

        @Override
        public final void commitCounter(StatCounter counter) {
            DefaultAppMonitor defaultAppMonitor = this.delegate;
            if (defaultAppMonitor != null) {
                defaultAppMonitor.recordCounter(counter);
            }
        }

        @Override
        public final void commitStat(StatObject statObject) {
            DefaultAppMonitor defaultAppMonitor = this.delegate;
            if (defaultAppMonitor != null) {
                defaultAppMonitor.recordStat(statObject);
            }
        }
    }
}
