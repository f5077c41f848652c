package reporting;

import app.stats.FlowStat;

/**
 * Receives the traffic statistics StatsHub dispatches.
 */
public interface StatsReporter {
    void send(FlowStat stat);
}
