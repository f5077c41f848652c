// Stand-in for mPaaS share (android-phone-mobilecommon-share): com.alipay.mobile.framework.service.
// ShareService, the service that hands a ShareContent to WeChat, QQ or Weibo. mPaaS is not served,
// so no channel can be reached: every share reports APP_UNINSTALL to the listener, never success.
package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;

public class ShareService {
    /** Share result callback, as mPaaS defines it. */
    public interface ShareActionListener {
        void onComplete(int shareType);

        void onException(int shareType, ShareException exception);
    }

    private ShareActionListener shareActionListener;

    public void setShareActionListener(ShareActionListener listener) {
        this.shareActionListener = listener;
    }

    public ShareActionListener getShareActionListener() {
        return shareActionListener;
    }

    /** No channel app is reachable here: the listener hears that the app is not installed. */
    public void silentShare(ShareContent content, int shareType, String biz) {
        ShareActionListener listener = shareActionListener;
        if (listener != null) {
            listener.onException(shareType,
                    new ShareException(ShareException.APP_UNINSTALL, "share channel " + shareType + " is not installed"));
        }
    }
}
