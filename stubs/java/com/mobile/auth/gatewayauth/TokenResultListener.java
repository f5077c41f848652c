// Stand-in for the Alibaba Cloud number-auth (one-key login) SDK: receives the SDK's results as
// TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
