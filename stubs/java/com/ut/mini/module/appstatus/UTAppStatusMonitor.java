// Stand-in for the Alibaba UT analytics SDK (com.ut.mini.module.appstatus.UTAppStatusMonitor):
// counts started activities.
package com.ut.mini.module.appstatus;

import android.app.Activity;

public class UTAppStatusMonitor {
    private static final UTAppStatusMonitor INSTANCE = new UTAppStatusMonitor();
    private int startedCount;

    public static UTAppStatusMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    public synchronized int getStartedCount() {
        return startedCount;
    }
}
