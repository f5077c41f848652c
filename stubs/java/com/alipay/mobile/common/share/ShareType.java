// Stand-in for mPaaS share's channel constants (com.alipay.mobile.common.share.ShareType).
package com.alipay.mobile.common.share;

public final class ShareType {
    public static final int SHARE_TYPE_WEIBO = 4;
    public static final int SHARE_TYPE_WEIXIN = 8;
    public static final int SHARE_TYPE_WEIXIN_TIMELINE = 16;
    public static final int SHARE_TYPE_QQ = 512;

    private ShareType() {}
}
