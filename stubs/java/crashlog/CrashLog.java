// Stand-in for the Motu crash reporter SDK's log (package crashlog): writes to android.util.Log.
package crashlog;

import android.util.Log;

public class CrashLog {
    public static void warn(String tag, String message, Object... args) {
        StringBuilder text = new StringBuilder(message);
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        Log.w(tag, text.toString());
    }
}
