// Stand-in for the Motu crash reporter SDK's statistics (package crashstats): stat() logs the
// counter; nothing is sent.
package crashstats;

import android.util.Log;

public class CrashStats {
    public static class Holder {
        public static final CrashStats instance = new CrashStats();
    }

    public void stat(String name, String key, String value) {
        Log.i("CrashStats", name + " " + key + "=" + value);
    }
}
