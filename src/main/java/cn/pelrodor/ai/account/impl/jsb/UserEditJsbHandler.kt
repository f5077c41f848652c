/*
 * Handles the onUserInfoEdit bridge call by turning its JSON string argument into a success flag
 * and posting it as a UserEditEvent on the default EventBus, then reporting success to the caller.
 * If parsing fails in any way, it reports failure code 2 and still posts UserEditEvent(false), so
 * subscribers always receive an outcome.
 */
package cn.pelrodor.ai.account.impl.jsb

import android.webkit.WebView

import app.event.UserEditEvent
import org.greenrobot.eventbus.EventBus

import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

import cn.pelrodor.ai.common.util.JsonUtils

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class UserEditJsbHandler : WebBridgeFactory {

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(args: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // A non-string args value throws ClassCastException, and a null parse result
                    // (for example the text "null") throws at !!. Both cases end in the catch
                    // block.
                    val params = JsonUtils.getGson().fromJson<OnUserInfoEditParams>(
                        args as String, object : TypeToken<OnUserInfoEditParams>() {}.type)!!
                    EventBus.getDefault().post(UserEditEvent(params.success))
                    callback(JsCallResult(true, null))
                } catch (e: Exception) {
                    callback(
                        JsCallResult.failure(
                            2,
                            e.message ?: "解析参数失败",
                            null
                        )
                    )
                    // This is posted after the failure callback, so listeners treat an unreadable
                    // call as a failed edit.
                    EventBus.getDefault().post(UserEditEvent(false))
                }
            }

        }
    }

    override fun getBridgeName(): String {
        return "onUserInfoEdit"
    }


    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor, and JSON without a
     * success key leaves it true.
     */
    data class OnUserInfoEditParams(@SerializedName("success") val success: Boolean = true)
}
