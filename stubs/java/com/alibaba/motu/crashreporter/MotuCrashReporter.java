// Stand-in for the Alibaba Motu crash reporter SDK (com.alibaba.motu.crashreporter.MotuCrashReporter):
// enable() installs an uncaught-exception handler that writes each crash to
// <files>/motu_crash/<time>.log and then hands it on to the previous handler. Nothing is uploaded.
package com.alibaba.motu.crashreporter;

import android.content.Context;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private boolean enabled;
    private String appVersion;
    private ReporterConfigure configure;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * appId, appKey, channel and userNick are ignored here. The kept configure switches, such as
     * ANR catching and log dumps, change nothing in this stub, while the real reporter acts on
     * them.
     */
    public synchronized boolean enable(Context context, String appId, String appKey, String appVersion,
                                       String channel, String userNick, ReporterConfigure configure) {
        if (enabled) {
            return true;
        }
        enabled = true;
        this.appVersion = appVersion;
        this.configure = configure;
        final File dir = new File(context.getFilesDir(), "motu_crash");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            try {
                dir.mkdirs();
                try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".log")))) {
                    out.println("version: " + MotuCrashReporter.this.appVersion + ", thread: " + thread.getName());
                    ex.printStackTrace(out);
                }
            } catch (Exception ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
