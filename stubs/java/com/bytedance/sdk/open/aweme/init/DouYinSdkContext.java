// Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.aweme.init.DouYinSdkContext: the SDK's
// process-wide context and client key.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

public final class DouYinSdkContext {
    private static final DouYinSdkContext INSTANCE = new DouYinSdkContext();

    private Context context;
    private String clientKey;

    private DouYinSdkContext() {}

    public static DouYinSdkContext inst() { return INSTANCE; }

    public void setContext(Context context) { this.context = context == null ? null : context.getApplicationContext(); }

    public Context getContext() { return context; }

    public void setClientKey(String clientKey) { this.clientKey = clientKey; }

    public String getClientKey() { return clientKey; }
}
