/*
 * Exposes a web bridge method that reads a JSON string with a "type" field and opens an audio or
 * video call from the top activity. The activity must implement both permission interfaces;
 * otherwise failure code 2 is returned, as it is when anything in the handler throws.
 */
package cn.pelrodor.ai.chat.impl.jsb

import android.webkit.WebView
import attachment.AttachmentActions
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.fromJson
import com.google.gson.annotations.SerializedName
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import w5.PermissionRequestContext
import w5.PermissionRequester
import app.registry.ServiceRegistry
import utils.AppUtils

class VideoCallJsbHandler : WebBridgeFactory {
    override fun getBridgeName(): String = "openVoiceCall"

    data class VideoCallMethodParams(
        @SerializedName("type")
        var type: String
    )
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler = object : WebRequestHandler {
        override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
            try {
                // A non-string payload or a null parse result throws here and ends in the catch
                // block below.
                val params = (data as String).fromJson<VideoCallMethodParams>()!!

                // With no activity on the stack, the call ends without invoking the callback.
                val topActivity = ActivityStack.getTopActivity() ?: return
                if (topActivity !is PermissionRequester || topActivity !is PermissionRequestContext) {
                    callback(JsCallResult.failure(
                        2,
                        "所在容器无法申请权限", null))
                    return
                }
                val types = AcceptFileTypes(AppUtils.singletonListOf(params.type))
                val activity = ActivityStack.getTopActivity()
                // Reading the top activity again and repeating the checks lets the compiler treat
                // it as both interfaces for the call below.
                if (activity != null && activity is PermissionRequester && activity is PermissionRequestContext) {
                    // The first extension picks the mode: "audio" passes 0, "video" passes 1, and
                    // any other value, including an empty list, starts nothing.
                    val type = types.fileExtensions.firstOrNull() ?: ""
                    if (type == "audio") {
                        // 打开语音通话
                        ServiceRegistry.firstOf(AttachmentActions::class.java).startVideoCallWithPermissions(activity, 0)
                    } else if (type == "video") {
                        // 打开视频通话
                        ServiceRegistry.firstOf(AttachmentActions::class.java).startVideoCallWithPermissions(activity, 1)
                    }
                }
            } catch (e: Exception) {
                val params = data.toString().fromJson<VideoCallMethodParams>()
                callback(JsCallResult.failure(2, e.message ?: "解析参数失败", null))
            }
        }
    }
}
