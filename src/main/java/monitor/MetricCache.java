/*
 * A lazily created singleton that memoizes metrics by module and monitor point. A lookup scans the
 * small list linearly, falls back to MetricManager on a miss, and caches only non-null results.
 * The list starts with capacity 3 and only grows.
 */
package monitor;

import metrics.MetricManager;

import com.alibaba.appmonitor.model.Metric;

import java.util.ArrayList;

public final class MetricCache {
    public static MetricCache instance;
    public ArrayList metrics;

    public static MetricCache getInstance() {
        if (instance == null) {
            MetricCache cache = new MetricCache();
            cache.metrics = new ArrayList(3);
            instance = cache;
        }
        return instance;
    }

    public Metric getOrCreateMetric(String module, String pointName) {
        // A null module, point name or list returns null without scanning or loading anything.
        if (module != null && pointName != null && metrics != null) {
            int size = metrics.size();
            for (int i = 0; i < size; i++) {
                Metric metric = (Metric) metrics.get(i);
                if (metric != null && metric.getModule().equals(module) && metric.getMonitorPoint().equals(pointName)) {
                    return metric;
                }
            }
            // A null result is never added, so a metric that is missing is looked up in
            // MetricManager again on every call.
            Metric loaded = MetricManager.getMetric(module, pointName);
            if (loaded != null) {
                metrics.add(loaded);
                return loaded;
            }
            return loaded;
        }
        return null;
    }
}
