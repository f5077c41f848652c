// Stand-in for the Alibaba UT analytics SDK (com.alibaba.analytics.AnalyticsMgr): init keeps the
// application context and marks the SDK started; real-time debug is switched on by keeping its
// parameters. Nothing is sent anywhere.
package com.alibaba.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsMgr {
    private static Map<String, String> realTimeDebugParams;
    private static android.content.Context context;

    public static synchronized void init(android.content.Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /** True once init has run. */
    public static synchronized boolean isInit() {
        return context != null;
    }

    public static synchronized void turnOnRealTimeDebug(Map<String, String> params) {
        realTimeDebugParams = params == null ? null : new HashMap<>(params);
    }

    /** The parameters of the last turnOnRealTimeDebug call, or null. */
    public static synchronized Map<String, String> getRealTimeDebugParams() {
        return realTimeDebugParams;
    }
}
