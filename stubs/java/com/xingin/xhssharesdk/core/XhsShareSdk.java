// Stand-in for the Xiaohongshu open share SDK's com.xingin.xhssharesdk.core.XhsShareSdk. The SDK is
// not served: registration and every share report an error to the app's callbacks (the app is not
// reachable), never success.
package com.xingin.xhssharesdk.core;

import android.app.Activity;
import android.content.Context;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

public final class XhsShareSdk {
    public static final int ERROR_CODE_SDK_UNAVAILABLE = -1;
    public static final int ERROR_CODE_APP_NOT_INSTALLED = -2;

    private static XhsShareCallback shareCallback;
    private static XhsShareGlobalConfig globalConfig;
    private static String appKey;

    private XhsShareSdk() {}

    public static void registerApp(Context context, String key, XhsShareGlobalConfig config, XhsShareRegisterCallback callback) {
        appKey = key;
        globalConfig = config;
        if (callback != null) {
            callback.onError(ERROR_CODE_SDK_UNAVAILABLE, "Xiaohongshu share SDK is not available", null);
        }
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    /** Returns the session id of the attempt; the callback hears that the app was not reached. */
    public static String shareNote(Activity activity, XhsNote note) {
        String sessionId = String.valueOf(System.currentTimeMillis());
        XhsShareCallback callback = shareCallback;
        if (callback != null) {
            boolean installed = XhsShareSdkTools.isXhsInstalled(activity);
            callback.onError(sessionId,
                    installed ? ERROR_CODE_SDK_UNAVAILABLE : ERROR_CODE_APP_NOT_INSTALLED,
                    installed ? "Xiaohongshu share SDK is not available" : "Xiaohongshu is not installed",
                    null);
        }
        return sessionId;
    }

    public static XhsShareGlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public static String getAppKey() {
        return appKey;
    }
}
