package cn.pelrodor.ai.config.impl.jsb

import android.webkit.WebView
import bridge.JsbHandler
import bridge.JsbMethodHandler
import bridge.JsbResponse
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.logging.EventLogger
import app.registry.ServiceRegistry
import update.MagicConfig

class CheckUpdateJsbHandler : JsbHandler {

    override val handlerName: String
        get() = "checkUpdate"

    override fun provideMethodHandler(getWebView: (() -> WebView)?): JsbMethodHandler {
        return object  : JsbMethodHandler {

            override fun handleData(
                data: Any?,
                callId: String,
                callback: (JsbResponse) -> Unit
            ) {
                // The page gets a success reply before the update check runs, even when no
                // activity is found below.
                callback(JsbResponse(true, null))
                EventLogger("update_version_click").report("mine")
                val bridgeWebView = getWebView?.invoke()
                // Returns silently when there is no WebView or its context is not a BaseActivity.
                val activity = bridgeWebView?.context as? BaseActivity ?: return
                ServiceRegistry.firstOf(MagicConfig::class.java).checkUpdate(activity, {}, null)
            }
        }
    }
}
