// Stand-in for the Alibaba UT analytics SDK (com.ut.mini.extend.UTExtendSwitch): switches for
// what the SDK would collect.
package com.ut.mini.extend;

public class UTExtendSwitch {
    public static boolean bDetectIpv6 = true;
    private static boolean oaidEnable = true;
    private static boolean gaidEnable = true;

    public static void setOaidEnable(boolean enable) {
        oaidEnable = enable;
    }

    public static void setGaidEnable(boolean enable) {
        gaidEnable = enable;
    }

    public static boolean isOaidEnable() {
        return oaidEnable;
    }

    public static boolean isGaidEnable() {
        return gaidEnable;
    }
}
