// Stand-in for mPaaS logging (com.alipay.mobile.common.logging.api.LoggerFactory): the trace logger
// writes to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

public final class LoggerFactory {
    public static final class TraceLogger {
        public void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
        public void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
        public void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
        public void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    }

    private static final TraceLogger TRACE_LOGGER = new TraceLogger();

    private LoggerFactory() {}

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }
}
