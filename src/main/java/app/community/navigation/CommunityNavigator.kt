/*
 * Carries out the community module's entry points. It creates the container fragment and picks a
 * preview viewer from a file's extension for the publish preview dialog. It also starts the
 * publish activity and shows the podcast player and publish confirmation dialogs. The preview path
 * either shows a dialog at once or, for Markdown, hands a PublishPreviewAction to the
 * DocumentHost, which opens the dialog later. Each network method posts a request, parses the JSON
 * reply into ResponseData and returns null when any step throws.
 */
package app.community.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.task.MultiSwitchTask
import startup.InitAction

import web.bridge.WebNavigator

import app.ui.base.BaseActivity
import community.DocKey
import ui.webselection.DocumentHost
import cn.pelrodor.ai.common.doc.fileExtension
import functions.Callback1
import functions.NoArgFunction
import app.registry.ServiceRegistry

import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.community.impl.ui.PodcastPlayerDialogFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishConfirmFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishPreviewDialogFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskActivity
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.retrofit.HttpRequest

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.net.URLEncoder
import java.util.Locale

class CommunityNavigator : DocKey {
    override fun createContainerFragment(): Fragment {
        return CommunityContainerFragment()
    }

    override fun openDocumentPreview(
        activity: BaseActivity?,
        sessionId: String?,
        manusUrl: String?,
        title: String?,
        extUpper: String?,
        fragmentManager: FragmentManager,
        fragment: MultiSwitchTask?
    ) {
        // Session id, URL and extension must all be non-empty; otherwise the call does nothing,
        // with no dialog and no toast.
        if (!sessionId.isNullOrEmpty() && !manusUrl.isNullOrEmpty() && !extUpper.isNullOrEmpty()) {
            val convertedUrl: String
            // HTML is previewed from the given URL unchanged. Every other type is rewritten to a
            // bundled viewer or handed off first.
            if (extUpper.equals("html", ignoreCase = true)) {
                CommunityPublishPreviewDialogFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString("arg_session_id", sessionId)
                            putString("arg_manus_url", manusUrl)
                            putString("arg_task_title", title)
                        }
                        // On dismiss, and only when a task fragment was given, an InitAction built
                        // from that fragment and 2 is invoked. The other preview branches use the
                        // same callback.
                        dismissCallback = { fragment?.let { InitAction(it as Any, 2).invoke() } }
                    }
                    .show(fragmentManager, "CommunityPublishPreviewDialogFragment")
                return
            } else if (extUpper.equals(DocType.MD.fileExtension(), ignoreCase = true)) {
                // handleFileUrl receives manusUrl and a PublishPreviewAction. That action builds
                // the md viewer URL and opens the dialog once it gets a non-empty file path.
                val host = ServiceRegistry.firstOf(DocumentHost::class.java)
                host.handleFileUrl(
                    activity,
                    manusUrl,
                    PublishPreviewAction(sessionId, title, fragmentManager, fragment)
                )
                return
            } else {
                // Locale.ROOT keeps the lowering free of locale rules such as the Turkish dotless
                // i. The checks below use exact equality, so they match only when a DocType
                // extension is itself lowercase.
                val lowerExt = extUpper.lowercase(Locale.ROOT)
                if (lowerExt == DocType.WORD.fileExtension()) {
                    convertedUrl = ""
                        .plus("file:///android_asset/word/viewer.html")
                        .plus("?file=")
                        .plus(URLEncoder.encode(manusUrl, "UTF-8"))
                } else if (lowerExt == DocType.PDF.fileExtension()) {
                    val webNavigator: WebNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                    // PDF chooses between two bundled viewers by the WebNavigator version code: 88
                    // or above gets viewer.html, anything lower gets viewer_low.html.
                    val baseUrl = if (webNavigator.getVersionCode() >= 88) "file:///android_asset/pdf/viewer.html" else "file:///android_asset/pdf/viewer_low.html"
                    convertedUrl = baseUrl + "?file=" + URLEncoder.encode(manusUrl, "UTF-8")
                } else if (lowerExt == DocType.TXT.fileExtension()) {
                    convertedUrl = ""
                        .plus("file:///android_asset/txt/viewer.html")
                        .plus("?file=")
                        .plus(URLEncoder.encode(manusUrl, "UTF-8"))
                } else convertedUrl = ""
                
                // An unknown extension leaves the URL empty, which shows the empty file type toast
                // instead of a dialog.
                if (convertedUrl.isEmpty()) {
                    ToastUtils.showToast(R.string.empty_file_type)
                }
                else {
                    val dismissCallback: () -> Unit = { fragment?.let { InitAction(it as Any, 2).invoke() } }
                    CommunityPublishPreviewDialogFragment()
                        .apply {
                            arguments = Bundle().apply {
                                putString("arg_session_id", sessionId)
                                putString("arg_manus_url", convertedUrl)
                                putString("arg_task_title", title)
                            }
                            // The local val has the same name as the property, so this. is needed
                            // to reach the fragment's property.
                            this.dismissCallback = dismissCallback
                        }
                        .show(fragmentManager, "CommunityPublishPreviewDialogFragment")
                }
            }
        }
    }

    override fun startPublishTask(context: Context?) {
        if (context != null) {
            val intent = Intent(context, CommunityPublishTaskActivity::class.java)
            // The activity always receives an empty bundle under args_bundle_key. A null context
            // starts nothing.
            intent.putExtra("args_bundle_key", Bundle(0))
            context.startActivity(intent)
        }
    }

    override fun showPodcastPlayer(
        dismissCallback: NoArgFunction<Unit>?,
        fragmentManager: FragmentManager,
        mediaData: PodcastMediaData
    ) {
        PodcastPlayerDialogFragment()
            .apply {
                // The dismiss callback may be null and is passed through as is. The media data
                // travels as a Parcelable in the arguments under podcast_media_data.
                this.onDismissCallback = dismissCallback
                arguments = Bundle().apply {
                    putParcelable("podcast_media_data", mediaData)
                }
            }
            .show(fragmentManager, "PodcastPlayerDialogFragment")
    }

    override fun showConfirmDialog(
        fragmentManager: FragmentManager,
        sessionId: String,
        manusUrl: String,
        title: String,
        needJump: Boolean,
        resultCallback: Callback1<Boolean, Unit>?
    ) {
        CommunityPublishConfirmFragment()
            .apply {
                // The arguments bundle stays empty. Session, URL, title and jump flag are set as
                // fields on the fragment instance instead.
                arguments = Bundle(0)
                // A non-null result callback is wrapped in a CallbackDispatcher with 25. A null
                // one leaves the fragment without a callback.
                this.resultCallback = resultCallback?.let { CallbackDispatcher(it, 25) }
                this.sessionId = sessionId
                this.manusUrl = manusUrl
                this.title = title
                this.needJump = needJump
            }
            .show(fragmentManager, "CommunityPublishConfirmFragment")
    }

    override fun takeDownReport(contentId: String?): ResponseData<Any?>? {
        // contentId is sent as a query parameter with an empty JSON body. A null id makes the !!
        // below throw, and the catch turns that into a null result.
        val query = mapOf<String, Any?>("contentId" to contentId)
        val body = JsonObject()
        val headers = emptyMap<String, String>()
        var result: ResponseData<Any?>? = null
        try {
            val request: HttpRequest = NetworkManager.getHttpRequest()
            val response = request.post(
                "/api/community/takeDown",
                query.mapValues { it.value!!.toString() },
                body,
                headers
            ).execute()
            // The body is read as a string, falling back to the error body's text when there is no
            // body, so an error payload is still parsed into ResponseData.
            val json = response.body() as String? ?: response.errorBody()?.string()
            // The anonymous TypeToken keeps the generic ResponseData<Any?> type at runtime despite
            // erasure. If both bodies are null, Gson returns null for the null string.
            result = NetworkManager.getGson().fromJson<ResponseData<Any?>>(json, object : TypeToken<ResponseData<Any?>>() {}.type)
        } catch (e: Exception) {
            // Any failure, from getting the request through parsing, is printed and the method
            // returns null, so callers must treat null as a failed call.
            e.printStackTrace()
        }
        return result
    }

    override fun deleteReport(contentId: String?): ResponseData<Any?>? {
        // This follows the same flow as takeDownReport but posts to the delete endpoint, with the
        // same null handling for contentId.
        val query = mapOf<String, Any?>("contentId" to contentId)
        val body = JsonObject()
        val headers = emptyMap<String, String>()
        var result: ResponseData<Any?>? = null
        try {
            val request: HttpRequest = NetworkManager.getHttpRequest()
            val response = request.post(
                "/api/community/delete",
                query.mapValues { it.value!!.toString() },
                body,
                headers
            ).execute()
            val json = response.body() as String? ?: response.errorBody()?.string()
            result = NetworkManager.getGson().fromJson<ResponseData<Any?>>(json, object : TypeToken<ResponseData<Any?>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun likeComment(
        reviewId: String?,
        commentId: String?,
        cancel: Boolean
    ): ResponseData<Any?>? {
        // The gateway body is an args list holding one JSON object with the review id, comment id,
        // cancel flag and an empty extra map.
        val body = JsonUtils.toJsonObject(
            "args" to listOf(
                JsonUtils.toJsonObject(
                    "reviewId" to reviewId,
                    "cancel" to (if (cancel) 0 else 1),
                    "id" to commentId,
                    "extra" to emptyMap<String, Any>()
                )
            )
        )
        // No query parameters are sent, so mapValues below yields an empty map.
        val query = emptyMap<String, Any>()
        val headers = emptyMap<String, String>()
        var result: ResponseData<Any?>? = null
        try {
            val request: HttpRequest = NetworkManager.getHttpRequest()
            val response = request.post(
                "/api/gateway/call/comments/likeComment",
                query.mapValues { it.value.toString() },
                body,
                headers
            ).execute()
            val json = response.body() as String? ?: response.errorBody()?.string()
            result = NetworkManager.getGson().fromJson<ResponseData<Any?>>(json, object : TypeToken<ResponseData<Any?>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
