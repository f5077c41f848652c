/*
 * Exposes a web bridge named "checkUpdate" whose handler serves each JavaScript call in three
 * steps. It answers the page at once with a successful, empty result. It then sends a
 * "mine"/"update_version_click" tracking hit built from the common tracking parameters. Finally,
 * if the WebView belongs to a BaseActivity, it asks the registered HomeConfigStore to handle an
 * action in that activity.
 */
package app.zenrovan

import android.webkit.WebView
import functions.Callback1
import functions.NoArgFunction
import app.home.config.HomeConfigStore
import app.registry.ServiceRegistry
import tracking.TrackingHelper
import app.ui.base.BaseActivity
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics

class CheckUpdateBridge : WebBridgeFactory {
    override fun getBridgeName(): String = "checkUpdate"

    /**
     * Each call builds a new handler around the provider, so the WebView is looked up only when a
     * request is handled, not when the bridge is created.
     */
    override fun provideMethodHandler(webViewProvider: NoArgFunction<WebView?>): WebRequestHandler {
        return CheckUpdateHandler(webViewProvider)
    }

    class CheckUpdateHandler(
        webViewProvider: NoArgFunction<WebView?>,
    ) : WebRequestHandler {
        val webViewProvider = webViewProvider

        override fun handleData(
            request: Any?,
            callId: String,
            callback: Callback1<JsCallResult, Unit>,
        ) {
            // The page gets its success result before tracking runs and before the activity check,
            // so the reply does not depend on whether the update action can start.
            callback.invoke(
                JsCallResult(
                    success = true,
                    data = null,
                ),
            )
            val params =
                LinkedHashMap<String?, String?>()
                    .apply { putAll(TrackingEvent.buildCommonParams()) }
            val builder =
                TrackingHelper.buildControlHit(
                    params,
                    "mine",
                    "update_version_click",
                )
            // The common parameters go into the map given to buildControlHit, and each entry is
            // then also set as a property on the builder.
            params.forEach { (key, value) ->
                builder.setProperty(key, value)
            }
            UTAnalytics
                .getInstance()
                .getDefaultTracker()
                .send(
                    builder.build(),
                )
            // This is null when the provider returns no WebView or its context is not a
            // BaseActivity, and in either case the update action is skipped.
            val fragment = webViewProvider.invoke()?.context as? BaseActivity
            if (fragment != null) {
                // ProviderFactory with selector 0 returns Unit from invoke.
                ServiceRegistry
                    .firstOf(HomeConfigStore::class.java)
                    .handleAction(
                        fragment,
                        ProviderFactory(selector = 0),
                        null,
                    )
            }
        }
    }
}
