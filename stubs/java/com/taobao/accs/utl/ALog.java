// Stand-in for the Alibaba ACCS SDK logger (com.taobao.accs.utl.ALog): writes to logcat, with
// the key/value pairs appended to the message.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    public static boolean isPrintLog = false;
    public static boolean isUseTlog = true;

    public static void setPrintLog(boolean print) { isPrintLog = print; }

    public static void setUseTlog(boolean useTlog) { isUseTlog = useTlog; }

    public static void d(String tag, String msg, Object... kv) { Log.d(tag, format(msg, kv)); }

    public static void i(String tag, String msg, Object... kv) { Log.i(tag, format(msg, kv)); }

    public static void w(String tag, String msg, Object... kv) { Log.w(tag, format(msg, kv)); }

    public static void e(String tag, String msg, Object... kv) { Log.e(tag, format(msg, kv)); }

    public static void e(String tag, String msg, Throwable t, Object... kv) { Log.e(tag, format(msg, kv), t); }

    private static String format(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (kv != null) {
            for (int i = 0; i < kv.length; i++) {
                sb.append(i % 2 == 0 ? " " : ":").append(kv[i]);
            }
        }
        return sb.toString();
    }
}
