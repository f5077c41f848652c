// Stand-in for the Alibaba AppMonitor SDK's metric registry (MetricRepo), under the name this
// tree uses: metrics registered by module and point.
package metrics;

import com.alibaba.appmonitor.model.Metric;
import java.util.ArrayList;
import java.util.List;

public class MetricManager {
    private static final List<Metric> METRICS = new ArrayList<>();

    public static synchronized void register(Metric metric) {
        METRICS.add(metric);
    }

    /** The registered metric for the module and point, or null. */
    public static synchronized Metric getMetric(String module, String monitorPoint) {
        for (Metric m : METRICS) {
            if (m.getModule().equals(module) && m.getMonitorPoint().equals(monitorPoint)) {
                return m;
            }
        }
        return null;
    }
}
