// Stand-in for the Alibaba Cloud number-auth (one-key login) SDK's result codes (the ones the
// stand-in reports).
package com.mobile.auth.gatewayauth;

public final class ResultCode {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_NO_MOBILE_NETWORK_FAIL = "600008";
    public static final String MSG_ERROR_NO_MOBILE_NETWORK_FAIL = "移动网络未开启";

    private ResultCode() {
    }
}
