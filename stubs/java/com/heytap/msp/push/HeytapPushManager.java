// Stand-in for the HeyTap (OPPO) push SDK (com.heytap.msp.push.HeytapPushManager): push is
// supported only on OPPO/realme/OnePlus devices (Build.MANUFACTURER); register gives a register
// id made once and kept in SharedPreferences. Nothing is sent to a push server.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import com.heytap.msp.push.callback.ICallBackResultService;
import java.util.UUID;

public class HeytapPushManager {
    private static Context appContext;

    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext();
    }

    public static boolean isSupportPush(Context context) {
        String m = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(m) || "realme".equalsIgnoreCase(m) || "oneplus".equalsIgnoreCase(m);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback == null) {
            return;
        }
        if (!isSupportPush(context)) {
            callback.onError(-1, "push not supported on this device", context.getPackageName(), null);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("heytap_push_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("register_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("register_id", id).apply();
        }
        callback.onRegister(0, id, context.getPackageName(), null);
    }
}
