/*
 * Routes FlowStat records to a StatsReporter through one shared, replaceable Dispatcher.
 */
package app.stats;

import reporting.StatsReporter;

public final class StatsHub {

    public static final class Dispatcher {
        public final StatsReporter reporter;

        public Dispatcher(StatsReporter reporter) {
            this.reporter = reporter;
        }

        // Without a reporter the statistic is dropped.
        public final void report(FlowStat fs) {
            if (reporter != null) {
                reporter.send(fs);
            }
        }
    }

    /**
     * Starts with no reporter, so reports are dropped until another Dispatcher is assigned.
     * Volatile makes that assignment visible to other threads.
     */
    public static volatile Dispatcher stub = new Dispatcher(null);
}
