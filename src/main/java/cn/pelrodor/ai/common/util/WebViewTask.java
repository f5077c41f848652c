/*
 * Runs a stored function, choosing what to do by type. Type 0 invokes the function and discards
 * the result. Any other value, negatives included, treats the result as a WebView and sends it an
 * updateDarkMode script call through the first registered WebNavigator.
 */
package cn.pelrodor.ai.common.util;

import android.webkit.WebView;

import web.bridge.WebNavigator;
import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction;
import com.google.gson.JsonObject;
import kotlin.jvm.functions.Function0;
import app.registry.ServiceRegistry;

public final class WebViewTask implements Runnable {
    public final int type;
    public final Function0 action;

    public WebViewTask(Function0 action, int type) {
        this.type = type;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Function0 action = this.action;
        switch (this.type) {
            case 0:
                action.invoke();
                return;
            default:
                // The action yields the WebView that gets switched to light mode
                WebNavigator navigator = ServiceRegistry.firstOf(WebNavigator.class);
                // The cast throws ClassCastException if the function returns anything other than a
                // WebView.
                WebView webView = (WebView) action.invoke();
                JsonObject params = new JsonObject();
                params.addProperty("mode", 1);
                params.addProperty("isDark", Boolean.FALSE);
                navigator.evaluateScript(webView, "updateDarkMode", params, new ProfileFunction(14), false);
                return;
        }
    }
}
