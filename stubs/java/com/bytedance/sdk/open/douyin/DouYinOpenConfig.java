// Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.douyin.DouYinOpenConfig: the app's client
// key, the configuration the SDK is set up with.
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
