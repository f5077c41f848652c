// Stand-in for the Alibaba UT analytics SDK (com.alibaba.analytics.AnalyticsMgr): real-time debug
// is switched on by keeping its parameters; nothing is sent anywhere.
package com.alibaba.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsMgr {
    private static Map<String, String> realTimeDebugParams;

    public static synchronized void turnOnRealTimeDebug(Map<String, String> params) {
        realTimeDebugParams = params == null ? null : new HashMap<>(params);
    }

    /** The parameters of the last turnOnRealTimeDebug call, or null. */
    public static synchronized Map<String, String> getRealTimeDebugParams() {
        return realTimeDebugParams;
    }
}
