// Stand-in for the Alibaba AppMonitor SDK (com.alibaba.appmonitor.model.Metric): a monitor point
// (module + point name).
package com.alibaba.appmonitor.model;

public class Metric {
    private final String module;
    private final String monitorPoint;

    public Metric(String module, String monitorPoint) {
        this.module = module;
        this.monitorPoint = monitorPoint;
    }

    public String getModule() {
        return module;
    }

    public String getMonitorPoint() {
        return monitorPoint;
    }
}
