// Stand-in for the Alibaba UT analytics SDK (com.ut.mini.crashhandler.IUTCrashCaughtListner):
// extra values to attach to a crash report.
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<?, ?> onCrashCaught(Thread thread, Throwable ex);
}
