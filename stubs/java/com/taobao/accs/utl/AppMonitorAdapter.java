// Stand-in for the Alibaba ACCS SDK's monitor adapter (com.taobao.accs.utl.AppMonitorAdapter):
// counts are summed in memory per "module/point"; nothing is sent.
package com.taobao.accs.utl;

import java.util.HashMap;
import java.util.Map;

public class AppMonitorAdapter {
    private static final Map<String, Double> COUNTS = new HashMap<>();

    public static synchronized void commitCount(String module, String point, String arg, double value) {
        String key = module + "/" + point;
        Double old = COUNTS.get(key);
        COUNTS.put(key, (old == null ? 0.0 : old) + value);
    }

    /** The sum committed for module/point so far (0 when none). */
    public static synchronized double getCount(String module, String point) {
        Double value = COUNTS.get(module + "/" + point);
        return value == null ? 0.0 : value;
    }
}
