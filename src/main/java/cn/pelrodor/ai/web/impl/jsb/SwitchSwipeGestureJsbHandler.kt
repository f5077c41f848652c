/*
 * Web bridge handler named switchSwipeGesture that lets page script turn the WebView's swipe
 * gesture on or off. It does this by posting a SwitchSwipeGestureEvent on the default EventBus,
 * and subscribers apply the change. The payload is read as a String, parsed with Gson, and its
 * enable value is copied into the event. Parse errors answer failure code 2 with the exception
 * message.
 */
package cn.pelrodor.ai.web.impl.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.event.SwitchSwipeGestureEvent
import org.greenrobot.eventbus.EventBus

/**
 *webview注入js桥: 开启或关闭 webview 的滑动手势
 */
class SwitchSwipeGestureJsbHandler : WebBridgeFactory {

    override fun getBridgeName(): String {
        // 绑定方法名，h5根据该方法名调用native端接口
        return "switchSwipeGesture"
    }

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {

        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    //解析参数
                    val dataStr = (data as? String) ?: ""
                    val dataBean = JsonUtils.getGson().fromJson<SwitchSwipeGestureParams>(
                        dataStr,
                        object : TypeToken<SwitchSwipeGestureParams?>() {}.type
                    )
                    if (dataBean != null) {

                        val event = SwitchSwipeGestureEvent().apply {
                            enable = dataBean.enable
                        }
                        //通知外部处理开启或关闭手势滑动事件
                        EventBus.getDefault().post(event)
                    }

                    // Success is reported whether or not an event was posted.
                    callback.invoke(
                        JsCallResult(true, null)
                    )
                } catch (e: Exception) {
                    // 返回错误结果
                    callback.invoke(
                        JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null)
                    )
                }
            }
        }
    }

    /**
     * There is no no-arg constructor, so Gson leaves enable false when the key is absent.
     */
    data class SwitchSwipeGestureParams(
        /**
         * enable: true  开启滑动手势
         * enable: false 关闭滑动手势
         */
        @SerializedName("enable") var enable: Boolean
    )
}
