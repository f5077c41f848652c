// Stand-in for mPaaS's com.alipay.mobile.framework.quinoxless.QuinoxlessFramework, the framework
// bootstrap without the Quinox container. There is no mPaaS runtime to start: setup keeps the
// application and runs the callback, init marks the framework ready.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

public final class QuinoxlessFramework {
    /** Called once setup is done. */
    public interface IInitCallback {
        void onPostInit();
    }

    private static Application application;
    private static boolean initialized;

    private QuinoxlessFramework() {}

    public static void setup(Application app, IInitCallback callback) {
        application = app;
        if (callback != null) {
            callback.onPostInit();
        }
    }

    public static void init() {
        initialized = true;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
