// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient): keeps the app id and key
// it was registered with; nothing is sent to a push server.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static String getAppId() {
        return appId;
    }
}
