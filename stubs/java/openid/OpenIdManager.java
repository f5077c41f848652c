// Stand-in for the Meizu Flyme OpenID SDK's helper (package openid in the app, OpenIdManager):
// tells whether the Flyme id provider (authority com.meizu.flyme.openidsdk) is installed, keeps
// the last OAID with its expiry, and reads the provider's reply columns "code", "value" and
// "expired".
package openid;

import android.content.Context;
import android.database.Cursor;

public class OpenIdManager {
    private static final String AUTHORITY = "com.meizu.flyme.openidsdk";
    private static final OpenIdManager INSTANCE = new OpenIdManager();

    /** The last id read, with the time (ms) until which it may be reused. */
    public static class Cache {
        public final String queryName;
        public String value;
        public long expireTime;

        Cache(String queryName) {
            this.queryName = queryName;
        }
    }

    /** One reply of the provider. */
    public static class Result {
        public int code;
        public String value;
        public long expireTime;
    }

    public final Cache cache = new Cache("oaid");
    private Boolean supported;

    public static OpenIdManager getInstance() {
        return INSTANCE;
    }

    /** The provider check runs once; force runs it again. */
    public synchronized boolean isSupported(Context context, boolean force) {
        if (supported == null || force) {
            refreshSupport(context);
        }
        return supported;
    }

    public synchronized void refreshSupport(Context context) {
        boolean found = false;
        try {
            found = context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
        } catch (Exception ignored) {
        }
        supported = found;
    }

    public static Result parseResult(Cursor cursor) {
        Result result = new Result();
        result.code = -1;
        if (cursor == null || !cursor.moveToFirst()) {
            return result;
        }
        int codeIndex = cursor.getColumnIndex("code");
        int valueIndex = cursor.getColumnIndex("value");
        int expiredIndex = cursor.getColumnIndex("expired");
        if (codeIndex >= 0) {
            result.code = cursor.getInt(codeIndex);
        }
        if (valueIndex >= 0) {
            result.value = cursor.getString(valueIndex);
        }
        if (expiredIndex >= 0) {
            result.expireTime = cursor.getLong(expiredIndex);
        }
        return result;
    }
}
