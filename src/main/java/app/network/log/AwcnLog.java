/*
 * Formats log lines and writes them to logcat, gating only debug and info output on one shared
 * minimum level. Each method builds its text through format, which puts a non-null sequence id in
 * brackets first and then appends the extra arguments as key:value pairs.
 */
package app.network.log;

import android.util.Log;

/**
 * The network layer's logger: writes to logcat, with the sequence id and the key/value pairs
 * appended to the message. Level numbers follow android.util.Log (3 = debug).
 */
public final class AwcnLog {
    /**
     * logConfig is the same object as logger, so setting minLevel through either name changes the
     * gate for every call here.
     */
    public static final Logger logger = new Logger();
    public static final Logger logConfig = logger;

    public static final class Logger {
        /**
         * Volatile, so a level set on one thread is seen by calls on others. The default INFO
         * drops debug lines.
         */
        public volatile int minLevel = Log.INFO;

        public boolean isEnabled(int level) {
            return level >= minLevel;
        }
    }

    private AwcnLog() {
    }

    public static void d(String tag, String msg, String seq, Object... kv) {
        if (logger.isEnabled(Log.DEBUG)) Log.d(tag, format(msg, seq, kv));
    }

    public static void debug(String tag, String msg, String seq, Object... kv) {
        d(tag, msg, seq, kv);
    }

    public static void info(String tag, String msg, String seq, Object... kv) {
        if (logger.isEnabled(Log.INFO)) Log.i(tag, format(msg, seq, kv));
    }

    /**
     * Warnings and errors skip the minLevel check.
     */
    public static void warn(String tag, String msg, String seq, Object... kv) {
        Log.w(tag, format(msg, seq, kv));
    }

    public static void warnWithCause(String tag, String msg, String seq, Throwable e, Object... kv) {
        Log.w(tag, format(msg, seq, kv), e);
    }

    public static void error(String tag, String msg, String seq, Object... kv) {
        Log.e(tag, format(msg, seq, kv));
    }

    public static void error(String tag, String msg, String seq, Throwable e, Object... kv) {
        Log.e(tag, format(msg, seq, kv), e);
    }

    public static void errorWithCause(String tag, String msg, String seq, Throwable e, Object... kv) {
        Log.e(tag, format(msg, seq, kv), e);
    }

    private static String format(String msg, String seq, Object... kv) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) sb.append('[').append(seq).append("] ");
        sb.append(msg);
        if (kv != null) {
            for (int i = 0; i < kv.length; i++) {
                // Even indexes open a pair with a space, and odd ones follow with a colon. For
                // example, msg "open" with kv ("code", 200) gives "open code:200". An odd count
                // leaves the last key without a value.
                sb.append(i % 2 == 0 ? " " : ":").append(kv[i]);
            }
        }
        return sb.toString();
    }
}
