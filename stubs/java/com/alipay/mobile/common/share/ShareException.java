// Stand-in for mPaaS share's com.alipay.mobile.common.share.ShareException: a failed share with
// its status code.
package com.alipay.mobile.common.share;

public class ShareException extends Exception {
    public static final int USER_CANCEL = 1001;
    public static final int APP_UNINSTALL = 1002;
    public static final int UNKNOWN_ERROR = 1003;

    private final int statusCode;

    public ShareException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
