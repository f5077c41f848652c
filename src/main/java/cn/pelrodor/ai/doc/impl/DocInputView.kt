/*
 * A FrameLayout that sends the user's question to a WebView page and reacts to the page's replies
 * through EventBus. sendMessage checks the text and the network, builds a JSON payload and runs
 * the page's getInfoToAnswers script through WebNavigator, with DocStateCallback handling the
 * result. The view receives events only while it is attached to a window. ChatStatusEvent switches
 * the send and cancel buttons, and JsReadyEvent sends an initial ask again once a session exists.
 * GetInfoToAnswersCBEvent records the first session id and posts the collection link to the
 * server.
 */
package cn.pelrodor.ai.doc.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner

import web.bridge.WebNavigator
import app.home.config.HomeConfigStore
import app.core.AppHolder
import app.event.ChatStatusEvent
import app.event.GetInfoToAnswersCBEvent
import app.event.JsReadyEvent
import app.registry.ServiceRegistry
import cn.pelrodor.ai.doc.api.toCollectionName

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DocInputView(context: Context) : FrameLayout(context) {

    var onSendCallback: (() -> Unit)? = null
    /**
     * Written by onReturnSessionId on a background thread and read by sendMessage and
     * onJsReadyEvent on the main thread. It is only set while it is still empty, so the first
     * non-empty id returned stays for the life of the view.
     */
    @Volatile
    var sessionId: String = ""
    /**
     * Expected to hold JSON array text. When it is malformed, the payload gets no attachments and
     * onReturnSessionId falls back to an empty collectionId.
     */
    var attachmentsStr: String = ""

    var onSessionIdUpdateCallback: ((String?) -> Unit)? = null
    /**
     * When sessionId is still empty, this flag makes the payload type "new"; in every other case
     * the type is "history".
     */
    var first: Boolean = false
    /**
     * If the WebView has been collected, sendMessage still validates and builds the payload but
     * sends nothing.
     */
    var webView: WeakReference<WebView?>? = null
    var clearObserver: MutableLiveData<Boolean>? = null
    var hideKeyboardObserver: MutableLiveData<Boolean>? = null
    var showKeyboardImmediately: Boolean = false
    var queryObserver: MutableLiveData<String>? = null
    var hintText: String = ""
    var observeLifecycleOwner: LifecycleOwner? = null

    var etInput: EditText? = null
    var lastInputLine = 0
    var ivSend: View? = null
    var ivCancel: View? = null
    /**
     * Holds the mode of the most recent send; onChatStopped ignores status events while it is
     * true.
     */
    var initAsk = false

    /** Set when the page was told to stop answering; cleared when a new answer starts. */
    var stopped = false

    /** Cleared whenever the page answers a send. */
    var sending = false

    /**
     * Sends [text] as the user's question (OnFieldInitQueryCallback uses it for queries from the
     * page).
     */
    fun sendText(text: String) {
        sendMessage(text, false)
    }

    fun sendMessage(message: String, initAsk: Boolean) {
        this.initAsk = initAsk
        var message = message
        // Initial asks may carry empty text, so only user sends are rejected here, before any
        // network check.
        if (message.isEmpty() && !initAsk) {
            ToastUtils.showToast(R.string.chat_send_message_is_empty)
            return
        }

        val application = AppHolder.getInstance() as FlowApplication

        val systemService =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // If no ConnectivityManager is returned, the network check is skipped and the send goes
        // ahead.
        systemService?.let {
            val activeNetwork = it.activeNetwork
            if (activeNetwork != null) {
                val networkCapabilities = it.getNetworkCapabilities(activeNetwork)
                // A network counts as usable only if it has a Wi-Fi, cellular or Ethernet
                // transport; missing capabilities also stop the send.
                if (networkCapabilities == null ||
                    !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                    !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                ) {
                    ToastUtils.showToast(R.string.network_not_available)
                    return
                }
            } else {
                ToastUtils.showToast(R.string.network_not_available)
                return
            }
        }
        if (!initAsk) {
            // Trimming runs only when there is no config or the switch is on. In that case
            // whitespace-only text is rejected; with the switch off it is sent as typed.
            val config = ServiceRegistry.firstOf(HomeConfigStore::class.java).getDefaultConfig()
            if (config == null || config.trimQuerySwitch) {
                message = message.trim()
                if (message.isEmpty()) {
                    ToastUtils.showToast(R.string.chat_send_message_is_empty)
                    return
                }
            }
        }

        val jsonObject = JsonObject()
        jsonObject.addProperty(
            "type",
            if (sessionId.isEmpty() && first) "new" else "history"
        )
        jsonObject.addProperty(
            "query",
            URLEncoder.encode(message, "UTF-8").replace("+", "%20")
        )
        jsonObject.addProperty("appCode", "KNOWLEDGE_CHATAGENT")
        jsonObject.addProperty("nativeInput", true)
        jsonObject.add("attachments", getAttachmentJsonArray())
        // The session id is sent only with initial asks.
        if (sessionId.isNotEmpty() && initAsk) {
            jsonObject.addProperty("sessionId", sessionId)
        }

        webView?.get()?.let {
            ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(
                it,
                "getInfoToAnswers",
                jsonObject,
                DocStateCallback(initAsk, this),
                false
            )
        }
    }

    /**
     * Returns the parsed attachments. Any parse failure, or JSON that is not an array, yields a
     * new empty JsonArray instead of an exception.
     */
    fun getAttachmentJsonArray(): JsonArray {
        return try {
            val jsonElement = JsonParser.parseString(attachmentsStr)
            if (jsonElement is JsonArray) return jsonElement
            throw IllegalStateException("Not a JSON Array: $jsonElement")
        } catch (e: Exception) {
            JsonArray()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow; events posted while the view is
        // detached are not received.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatStopped(event: ChatStatusEvent) {
        // 非初始化提问且当前页面位于栈顶时, 才切换发送/取消按钮
        if (!initAsk && ActivityStack.getTopActivity() == context) {
            // Any status other than "stop" or "loading" leaves both buttons as they are.
            if (event.status == "stop") {
                ivCancel?.visibility = GONE
                ivSend?.visibility = VISIBLE
            } else if (event.status == "loading") {
                ivCancel?.visibility = VISIBLE
                ivSend?.visibility = GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJsReadyEvent(event: JsReadyEvent) {
        // Once the page's script is ready and a session is known, an empty initial ask is sent. It
        // skips the empty-text and trim checks and carries the sessionId.
        if (sessionId.isNotEmpty()) {
            sendMessage("", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onReturnSessionId(event: GetInfoToAnswersCBEvent) {
        onSessionIdUpdateCallback?.invoke(event.sessionId)
        if (sessionId.isEmpty() && event.sessionId.isNotEmpty()) {
            sessionId = event.sessionId

            var collectionId = ""
            try {
                // Expects the first array element to contain extraInfo.collectionCode. A null
                // parse (via !!), an empty array, a missing key or a wrong type all throw and are
                // caught below.
                val jsonArray = JsonUtils.getGson().fromJson<JsonArray>(
                    attachmentsStr, object : TypeToken<JsonArray>() {}.type
                )!!
                val jsonObject = jsonArray[0].asJsonObject

                val extraInfo = jsonObject["extraInfo"] as JsonObject
                collectionId = extraInfo["collectionCode"].asString
            } catch (e: Exception) {
                // 解析失败时使用空的 collectionId
                collectionId = ""
            }
            val collectionName = attachmentsStr.toCollectionName()
            val body = JsonUtils.toJsonObject(
                "collectionId" to collectionId,
                "collectionName" to collectionName,
                "extra" to JsonUtils.toJsonObject(
                    "sessionId" to event.sessionId
                )
            )
            // 同步请求 modifyCollections, 返回结果不做处理
            val queries = emptyMap<String, Any>()
            val headers = emptyMap<String, String>()
            try {
                // execute() is synchronous. If there is no success body, the error body text is
                // used, and any network or parse exception is only printed, so the stored
                // sessionId is kept either way.
                val response = NetworkManager.getHttpRequest().post(
                    "/api/chat/knowledge/modifyCollections",
                    queries.mapValues { it.value.toString() },
                    body,
                    headers
                ).execute()
                val responseStr = response.body() ?: response.errorBody()?.string()
                NetworkManager.getGson().fromJson<ResponseData<Any>>(
                    responseStr, object : TypeToken<ResponseData<Any>>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
