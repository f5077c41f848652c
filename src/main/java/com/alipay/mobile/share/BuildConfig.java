package com.alipay.mobile.share;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.mobile.share";
    public static final String BUILD_TYPE = "release";
    public static final String BUNDLE_NAME = "android-phone-mobilecommon-share";
    public static final String BUNDLE_VERSION = "1.3.0.250721165359";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0.0";
}
