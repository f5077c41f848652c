/*
 * Serves two callbacks from one Function1, picked by mode. Mode 0 takes login data and saves it
 * through the account service only when it carries a token. It then posts a login status event on
 * the default EventBus and always reports the token to the JavaScript callback. Any other mode
 * passes the callback and a React application context to the turbo module builder and returns what
 * it gives back.
 */
package cn.pelrodor.ai.account.impl.login;

import cn.pelrodor.ai.account.api.AccountApi;
import cn.pelrodor.ai.common.loginawarecontext.LoginData;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate;

import app.event.LoginStatusChangedEvent;

import kotlin.jvm.functions.Function1;

import app.web.bridge.JsCallResult;

import kotlin.Unit;

import app.registry.ServiceRegistry;

public final class LoginDataHandler implements Function1 {
    public final int mode;
    public final Function1 callback;

    public LoginDataHandler(int i, Function1 callback1) {
        this.mode = i;
        this.callback = callback1;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        Object build;
        switch (this.mode) {
            case 0:
                return build((LoginData) obj);
            default:
                build = this.callback;
                // In these modes the argument must be a ReactApplicationContext, or the cast
                // throws ClassCastException.
                return DefaultTurboModuleManagerDelegate.Builder.b((Function1) build, (ReactApplicationContext) obj);
        }
    }

    private Unit build(LoginData loginData) {
        String token;
        if (loginData != null) {
            token = loginData.getToken();
        } else {
            token = null;
        }
        // Null login data and a null token both end up as the empty string, so the length checks
        // below count them as logged out.
        if (token == null) {
            token = "";
        }
        if (token.length() > 0) {
            ServiceRegistry.firstOf(AccountApi.class).saveLoginData(loginData);
        }
        // The event carries true only for a non-empty token, the same test that decides whether
        // the data was saved, so the saved data and the event agree.
        LoginStatusChangedEvent statusEvent = new LoginStatusChangedEvent(token.length() > 0);
        org.greenrobot.eventbus.EventBus.getDefault().post(statusEvent);
        // The callback runs on every call, logged in or not, with the token string as the result's
        // second argument.
        this.callback.invoke(new JsCallResult(true, token, null, null, 12));
        return Unit.INSTANCE;
    }
}
