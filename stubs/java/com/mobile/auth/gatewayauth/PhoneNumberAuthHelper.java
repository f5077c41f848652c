// Stand-in for the Alibaba Cloud number-auth (one-key login) SDK's entry point. The real SDK asks
// the carrier's gateway, over the mobile network, for a token that stands for the SIM's number;
// this machine has no carrier gateway, so getLoginToken always reports "no mobile network"
// (600008) to the listener, on the main thread, and no auth page or token ever comes. The app then
// falls back to SMS-code login. The page settings are kept as given.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public AuthUIConfig getAuthUIConfig() {
        return authUIConfig;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    /** No SIM carrier is known without the gateway. */
    public String getCurrentCarrierName() {
        return "";
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        final TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        TokenRet ret = new TokenRet();
        ret.setCode(ResultCode.CODE_ERROR_NO_MOBILE_NETWORK_FAIL);
        ret.setMsg(ResultCode.MSG_ERROR_NO_MOBILE_NETWORK_FAIL);
        final String json = ret.toJsonString();
        mainHandler.post(() -> target.onTokenFailed(json));
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
