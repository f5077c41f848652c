// Stand-in for the Alibaba ACCS SDK (com.taobao.accs.AccsClientConfig): client configs kept by
// tag; build() registers one.
package com.taobao.accs;

import java.util.HashMap;
import java.util.Map;

public class AccsClientConfig {
    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    private String appKey;
    private String appSecret;
    private String tag;
    private String authCode;

    public static synchronized AccsClientConfig getConfigByTag(String tag) {
        return CONFIGS.get(tag);
    }

    public String getAppKey() { return appKey; }

    public String getAppSecret() { return appSecret; }

    public String getTag() { return tag; }

    public String getAuthCode() { return authCode; }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) { config.appKey = appKey; return this; }

        public Builder setAppSecret(String appSecret) { config.appSecret = appSecret; return this; }

        public Builder setTag(String tag) { config.tag = tag; return this; }

        public Builder setAuthCode(String authCode) { config.authCode = authCode; return this; }

        public AccsClientConfig build() {
            synchronized (AccsClientConfig.class) {
                CONFIGS.put(config.tag, config);
            }
            return config;
        }
    }
}
