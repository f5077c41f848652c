// Stand-in for the Alibaba Agoo SDK's alias calls (com.taobao.agoo.TaobaoRegister.setAlias /
// removeAlias), under the name this tree uses: the user alias is kept in SharedPreferences.
package agoo;

import android.content.Context;

public class ActivityLauncher {
    private static final String PREFS = "agoo_standin";

    public static void bindUser(Context context, String alias, OperationCallback callback) {
        if (alias == null || alias.isEmpty()) {
            if (callback != null) callback.onFailure("-1", "empty alias");
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        if (callback != null) callback.onSuccess();
    }

    public static void unbindUser(Context context, OperationCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("alias").apply();
        if (callback != null) callback.onSuccess();
    }

    public static String getAlias(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("alias", null);
    }
}
