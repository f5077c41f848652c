// Stand-in for the Alibaba ACCS SDK (com.taobao.accs.ACCSManager): one instance per app key and
// tag. bindApp gives the device a token (made once, kept in SharedPreferences) and reports it
// bound; nothing is sent to a push server.
package com.taobao.accs;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ACCSManager {
    private static final Map<String, IACCSManager> INSTANCES = new HashMap<>();

    public static synchronized IACCSManager getAccsInstance(Context context, String appKey, String configTag) {
        String key = appKey + "|" + configTag;
        IACCSManager manager = INSTANCES.get(key);
        if (manager == null) {
            manager = new Instance(context.getApplicationContext());
            INSTANCES.put(key, manager);
        }
        return manager;
    }

    private static final class Instance implements IACCSManager {
        private final Context context;
        private String deviceToken;

        Instance(Context context) {
            this.context = context;
        }

        @Override
        public synchronized void bindApp(Context ctx, String appKey, String appSecret, String ttid, IAppReceiver receiver) {
            SharedPreferences prefs = context.getSharedPreferences("accs_standin", Context.MODE_PRIVATE);
            deviceToken = prefs.getString("device_token", null);
            if (deviceToken == null) {
                deviceToken = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_token", deviceToken).apply();
            }
            if (receiver != null) {
                receiver.onBindApp(200, deviceToken);
            }
        }

        @Override
        public synchronized String getDeviceToken() {
            return deviceToken;
        }
    }
}
