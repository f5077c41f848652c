/*
 * Serves the showShareDialog bridge call, which shares a URL in one of three modes chosen by the
 * parsed type field. Type 0 shows the native share sheet and delays its reply. It stores the
 * callback in a field shared by every handler this factory produced, registers on the default
 * EventBus, and replies only when a ShowShareDialogEvent arrives, passing its height. Types 1 and
 * 2 reply true at once, then either open the link in the document host or hand the URL to the
 * share provider.
 */
package cn.pelrodor.ai.share.impl.jsb

import android.webkit.WebView
import androidx.core.os.bundleOf
import app.ui.base.BaseActivity
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import com.google.gson.reflect.TypeToken
import app.event.ShowShareDialogEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.registry.ServiceRegistry
import share.ShareProvider
import ui.webselection.DocumentHost

/**
 * 分享
 */
class ShowShareDialogJsbHandler : WebBridgeFactory {
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(
                data: Any?,
                callId: String,
                callback: (JsCallResult) -> Unit
            ) {
                try {
                    val params: NativeShareParams = JsonUtils.gson.fromJson(data as String, object : TypeToken<NativeShareParams>() {}.type)
                    // An empty url and a top activity that is not a BaseActivity both give a plain
                    // false result rather than an error code.
                    if (params.url.isEmpty()) {
                        callback.invoke(JsCallResult(false))
                        return
                    }
                    if (ActivityStack.getTopActivity() !is BaseActivity) {
                        callback.invoke(JsCallResult(false))
                        return
                    }
                    // A type other than 0, 1 or 2 matches no branch, so the callback is never
                    // invoked.
                    when (params.type) {
                        0 -> { // 原生实现分享弹窗
                            val currentActivity = ActivityStack.getTopActivity() as? BaseActivity ?: run {
                                return
                            }
                            // This overwrites any callback still pending from an earlier type-0
                            // call, so only the latest caller receives the height.
                            this@ShowShareDialogJsbHandler.callback = callback
                            ServiceRegistry.firstOf(ShareProvider::class.java).shareNative(
                                currentActivity,
                                params
                            )
                            // The isRegistered check keeps repeated type-0 calls from registering
                            // this object twice while a reply is pending.
                            if (!EventBus.getDefault().isRegistered(this@ShowShareDialogJsbHandler)) {
                                EventBus.getDefault().register(this@ShowShareDialogJsbHandler)
                            }
                        }
                        1 -> { // 原生打开链接，bundle 配置弹窗中的复制、下载和保存选项
                            callback.invoke(JsCallResult(true, null))
                            (ActivityStack.getTopActivity() as? BaseActivity)?.let {
                                // Download is offered only when downloadUrl is non-empty, and the
                                // last argument falls back to url. For example, a null downloadUrl
                                // gives dialogReportDownload false and passes url as both the link
                                // and the last argument.
                                ServiceRegistry.firstOf(DocumentHost::class.java).openLink(
                                    activity = it,
                                    params.url,
                                    bundleOf(
                                        "dialogCopy" to true,
                                        "dialogSpaceDownload" to false,
                                        "dialogReportDownload" to (!params.downloadUrl.isNullOrEmpty()),
                                        "dialogSave" to params.enableSave
                                    ),
                                    params.downloadUrl ?: params.url
                                )
                            }
                        }
                        2 -> { // js分享url
                            callback.invoke(JsCallResult(true, null))
                            ServiceRegistry.firstOf(ShareProvider::class.java).handleUrl(params.url)
                        }
                    }
                } catch (e: Exception) {
                    callback.invoke(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                }
            }
        }
    }

    private var callback: ((JsCallResult) -> Unit)? = null

    @Subscribe
    fun onShowShareDialog(e: ShowShareDialogEvent) {
        // Unregistering first means later dialog events are ignored until the next type-0 call
        // registers again.
        EventBus.getDefault().unregister(this)
        callback?.invoke(JsCallResult(true, e.height))
    }

    override fun getBridgeName() = "showShareDialog"
}
