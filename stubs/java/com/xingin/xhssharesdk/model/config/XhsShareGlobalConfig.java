// Stand-in for the Xiaohongshu open share SDK's global configuration (a fluent settings holder).
package com.xingin.xhssharesdk.model.config;

public class XhsShareGlobalConfig {
    private boolean enableLog;
    private boolean clearCacheWhenShareComplete;
    private String fileProviderAuthority;
    private boolean needRegisterReceiverWithOutsideActivity;

    public XhsShareGlobalConfig setEnableLog(boolean enableLog) { this.enableLog = enableLog; return this; }
    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean clear) { this.clearCacheWhenShareComplete = clear; return this; }
    public XhsShareGlobalConfig setFileProviderAuthority(String authority) { this.fileProviderAuthority = authority; return this; }
    public XhsShareGlobalConfig setNeedRegisterReceiverWithOutsideActivity(boolean need) { this.needRegisterReceiverWithOutsideActivity = need; return this; }

    public boolean isEnableLog() { return enableLog; }
    public boolean isClearCacheWhenShareComplete() { return clearCacheWhenShareComplete; }
    public String getFileProviderAuthority() { return fileProviderAuthority; }
    public boolean isNeedRegisterReceiverWithOutsideActivity() { return needRegisterReceiverWithOutsideActivity; }
}
