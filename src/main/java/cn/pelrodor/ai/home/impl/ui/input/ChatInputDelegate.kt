/*
 * Checks a chat message and sends it to a web page through a JavaScript call named
 * "getInfoToAnswers". Sending stops with a toast if the content is empty, if any attachment has
 * not finished uploading, if the network is unavailable, or if trimming leaves nothing. Otherwise
 * it builds a JSON payload from the query, the app code and the caller's extra fields, then adds
 * attachment data in a form that depends on the current mode. The payload goes through the given
 * WebView if there is one, and through DarkModeService otherwise, and successCallback is passed
 * along as that call's callback.
 */
package cn.pelrodor.ai.home.impl.ui.input

import android.net.ConnectivityManager
import android.webkit.WebView
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.toJsonArray
import cn.pelrodor.ai.common.util.toastResource
import cn.pelrodor.ai.config.api.mode.ModeHelper
import cn.pelrodor.ai.home.impl.ui.attachment.preview.AttachmentPreviewItem
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import com.google.gson.JsonObject
import app.registry.ServiceRegistry
import g3.AppContext
import i5.UploadTask
import n6.DarkModeService
import n6.DarkModeService.WebPageLauncher
import b6.ShareService2
import u4.MagicConfig
import v4.DisclaimProvider
import java.net.URLEncoder

class ChatInputDelegate {
    fun sendText(
        type: String?,
        content: String,
        items: List<AttachmentPreviewItem>?,
        results: List<UploadTask>?,
        prepare: ((JsonObject) -> Unit)?,
        webView: WebView?,
        successCallback: () -> Unit
    ) {
        // This checks the raw content, so whitespace-only text passes here and is caught only by
        // the check after trimming.
        if (content.isEmpty()) {
            toastResource(R.string.chat_send_message_is_empty)
            return
        } else if (items.orEmpty().any { it.uploadInfo.status != IUploadItem.Status.UPLOAD_SUCCESS }) {
            toastResource(R.string.chat_send_has_unsuccessful_attachment)
            return
        } else {
            val appContext = AppContext.get()
            val connectivityManager =
                appContext.context.getSystemService("connectivity") as? ConnectivityManager
            // Without a connectivity service the network is assumed to be available
            val isNetAvailable = if (connectivityManager != null) {
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork != null) {
                    val cap = connectivityManager.getNetworkCapabilities(activeNetwork)
                    // With no active network or no capabilities the network counts as unavailable,
                    // and only the three transport types checked below count as available.
                    if (cap == null) {
                        false
                    } else if (cap.hasTransport(1) || cap.hasTransport(0) || cap.hasTransport(3)) {
                        true
                    } else false
                } else false
            } else true
            if (!isNetAvailable) {
                toastResource(R.string.network_not_available)
            } else {
                // Trimming is turned off only by an explicit false, so a missing config or a
                // missing switch both leave it on.
                val trimQuerySwitch = ServiceRegistry.firstOf(MagicConfig::class.java)
                    .config?.trimQuerySwitch != false
                var trimmedQuery: String
                if (trimQuerySwitch) {
                    trimmedQuery = content.trim()
                    if (trimmedQuery.isEmpty()) {
                        toastResource(R.string.chat_send_message_is_empty)
                        return
                    }
                } else {
                    trimmedQuery = content
                }
                val data = JsonObject().apply {
                    addProperty("type", type)
                    // URLEncoder turns spaces into "+", which is then replaced with "%20", while a
                    // literal "+" is already encoded as "%2B", so "a b+c" becomes "a%20b%2Bc".
                    addProperty("query", URLEncoder.encode(trimmedQuery, "UTF-8").replace("+", "%20"))
                    addProperty("appCode", ModeHelper.currentAppCode)
                    addProperty(
                        "nativeInput",
                        ServiceRegistry.firstOf(DisclaimProvider::class.java)
                            .nativeInput
                    )
                }
                val obj = JsonObject()
                // The caller fills a separate object whose entries are copied into data next, so a
                // key the caller sets replaces the base field of the same name.
                prepare?.invoke(obj)
                obj.entrySet().forEach {
                    data.add(it.key, it.value)
                }
                // In this mode only upload results whose fileId matches a preview item are sent,
                // and the files and images lists are not added.
                if (ModeHelper.currentAppCode == "MANUS_CHATBOT") {
                    results?.filter { e ->
                        items?.any { it.attachment.fileId == e.fileId } == true
                    }?.takeIf { it.isNotEmpty() }
                        ?.run { data.add("uploadManusFileResults", toJsonArray(this)) }
                } else if (items != null) {
                    // Files are sent by fileId and photos by ossPath, and a list is left out when
                    // it is empty.
                    items.filter { it.attachment.attachmentType == AttachmentType.FILE }.map {
                        it.attachment.fileId
                    }.takeIf { it.isNotEmpty() }
                        ?.run { data.add("files", toJsonArray(this)) }
                    items.filter { it.attachment.attachmentType == AttachmentType.PHOTO }.map {
                        it.attachment.ossPath
                    }.takeIf { it.isNotEmpty() }
                        ?.run { data.add("images", toJsonArray(this)) }
                }
                if (webView != null) {
                    WebPageLauncher.launch(
                        ServiceRegistry.firstOf(DarkModeService::class.java),
                        webView,
                        "getInfoToAnswers",
                        data
                    ) {
                        successCallback()
                    }
                } else {
                    ServiceRegistry.firstOf(DarkModeService::class.java)
                        .callJs("getInfoToAnswers", data, {
                            successCallback()
                        }, false)
                }
                // This refresh runs straight after the dispatch and does not wait for
                // successCallback.
                ServiceRegistry.firstOf(ShareService2::class.java).refresh()
            }
        }
    }
}
