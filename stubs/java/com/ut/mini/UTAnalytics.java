// Stand-in for the Alibaba UT analytics SDK (com.ut.mini.UTAnalytics): keeps the application,
// the user account and the default tracker, which records hits in memory and sends nothing.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private Application application;
    private IUTApplication appConfig;
    private String userNick = "";
    private String userId = "";
    private String userSite = "";

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void setAppApplicationInstance(Application application, IUTApplication config) {
        this.application = application;
        this.appConfig = config;
    }

    public Application getApplication() {
        return application;
    }

    public void updateUserAccount(String nick, String userId, String userSite) {
        this.userNick = nick;
        this.userId = userId;
        this.userSite = userSite;
    }

    public String getUserId() {
        return userId;
    }
}
