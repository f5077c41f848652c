// Stand-in for the Alibaba Agoo SDK's settings (org.android.agoo.common.Config), under the name
// this tree uses: config tag and app key, the key kept in SharedPreferences.
package config;

import android.content.Context;

public class PushConfig {
    public static String configTag;

    public static void setAppKey(Context context, String appKey) {
        context.getSharedPreferences("agoo_standin", Context.MODE_PRIVATE).edit().putString("app_key", appKey).apply();
    }

    public static String getAppKey(Context context) {
        return context.getSharedPreferences("agoo_standin", Context.MODE_PRIVATE).getString("app_key", null);
    }
}
