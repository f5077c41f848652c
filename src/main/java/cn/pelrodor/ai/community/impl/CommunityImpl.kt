/*
 * Implements CommunityApi by creating the community fragment, showing podcast, preview and
 * publish-confirm dialogs, and opening the publish task screen. The report preview picks a URL by
 * document type. HTML is shown as given. MD is fetched through DocApi and shown in a bundled
 * viewer. Word, PDF and TXT get a bundled viewer with the URL as its file parameter. Like,
 * take-down and delete calls are passed straight to CommunityRepository, and its possibly null
 * responses are returned unchanged.
 */
package cn.pelrodor.ai.community.impl

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.toastResource
import cn.pelrodor.ai.community.impl.ui.PodcastPlayerDialogFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishConfirmFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishPreviewDialogFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskActivity
import cn.pelrodor.ai.doc.api.DocApi
import cn.pelrodor.ai.network.model.ResponseData

import app.registry.ServiceRegistry

import java.net.URLEncoder
import java.io.File

import n6.DarkModeService

import p4.CommunityApi

import we.fileExtension

class CommunityImpl : CommunityApi {
    override fun createCommunityFragment(): Fragment {
        return CommunityContainerFragment()
    }

    /**
     * The media data travels in the arguments Bundle under "podcast_media_data", while onDismiss
     * is assigned as a plain field on the dialog.
     */
    override fun showPodcastPlayer(onDismiss: (() -> Unit)?,
                                   fragmentManager: FragmentManager,
                                   podcastMediaData: PodcastMediaData) {
        val dialog = PodcastPlayerDialogFragment().apply {
            this.onDismiss = onDismiss
            arguments = Bundle().apply {
                putParcelable("podcast_media_data", podcastMediaData)
            }
        }
        dialog.show(fragmentManager, "PodcastPlayerDialogFragment")
    }

    override fun showReportPreviewDialog(
        activity: BaseActivity,
        sessionId: String?,
        url: String?,
        title: String?,
        docType: String?,
        manager: FragmentManager,
        onPublishCallback: (() -> Unit)?
    ) {
        // If sessionId, url or docType is null or empty, nothing is shown and onPublishCallback
        // never runs; title may stay null.
        if (sessionId.isNullOrEmpty() || url.isNullOrEmpty() || docType.isNullOrEmpty()) return
        when {
            // The match ignores case, so "HTML" also takes this branch, and the url is loaded
            // without change.
            docType.equals("html", true) -> {
                CommunityPublishPreviewDialogFragment.newInstance(sessionId, url, title) {
                    onPublishCallback?.invoke()
                }
                    .show(manager, "CommunityPublishPreviewDialogFragment")
            }
            //如果是其他类型文档,需要替换文件路径为 https网络路径
            docType.equals(DocType.MD.fileExtension(), true) -> {
                val service = ServiceRegistry.firstOf(DocApi::class.java)
                // The dialog opens only inside the openFile callback, and a null or empty local
                // path ends it with no dialog and no message.
                service.openFile(activity, url) { localPath ->
                    if (localPath.isNullOrEmpty()) return@openFile
                    val urlEncoder = URLEncoder.encode(
                        "https://appassets.androidplatform.net/files/" + File(localPath).name, "UTF-8"
                    )
                    CommunityPublishPreviewDialogFragment.newInstance(
                        sessionId,
                        "file:///android_asset/md/viewer.html?file=$urlEncoder",
                        title
                    ) {
                        onPublishCallback?.invoke()
                    }
                        .show(manager, "CommunityPublishPreviewDialogFragment")
                }
            }
            else -> {
                val base = StringBuilder()
                // The lowercased type is compared with each DocType's fileExtension(); a type that
                // matches none of the three cases leaves base empty.
                when (docType.lowercase()) {
                    DocType.WORD.fileExtension() -> {
                        base.append("file:///android_asset/word/viewer.html")
                    }
                    DocType.PDF.fileExtension() -> {
                        val darkModeService = ServiceRegistry.firstOf(DarkModeService::class.java)
                        // A WebView major version of 88 or higher uses viewer.html; for example,
                        // version 87 falls back to viewer_low.html.
                        val supportNativeDarkMode = darkModeService.getWebViewMajorVersion() >= 88
                        if (supportNativeDarkMode) {
                            base.append("file:///android_asset/pdf/viewer.html")
                        } else {
                            base.append("file:///android_asset/pdf/viewer_low.html")
                        }
                    }
                    DocType.TXT.fileExtension() -> {
                        base.append("file:///android_asset/txt/viewer.html")
                    }
                }
                // An empty builder means the type was not recognised, so a toast is shown and no
                // dialog opens.
                if (base.isEmpty()) {
                    cn.pelrodor.ai.common.util.R.string.empty_file_type.toastResource()
                    return
                }
                // The original url is encoded whole as the file parameter, unlike the MD branch,
                // which passes a rebuilt local-file URL.
                base.append("?file=${URLEncoder.encode(url, "UTF-8")}")
                CommunityPublishPreviewDialogFragment.newInstance(
                    sessionId,
                    base.toString(),
                    title
                ) {
                    onPublishCallback?.invoke()
                }
                    .show(manager, "CommunityPublishPreviewDialogFragment")
            }
        }
    }

    override fun startPublishTaskActivity(activity: FragmentActivity) {
        val intent = Intent(activity, CommunityPublishTaskActivity::class.java)
        // The activity always receives an empty Bundle under "args_bundle_key".
        intent.putExtra("args_bundle_key", Bundle(0))
        activity.startActivity(intent)
    }

    override fun showPublishConfirmDialog(
        manager: FragmentManager,
        sessionId: String,
        manusUrl: String,
        title: String,
        onPublishResult: (Boolean) -> Unit,
        canPublish: Boolean
    ) {
        // Every value except the empty arguments Bundle is set as a field on the fragment rather
        // than passed in the arguments.
        CommunityPublishConfirmFragment().apply {
            arguments = Bundle()
            // The lambda forwards the publish result Boolean unchanged to the caller's callback.
            this.onPublishResult = { onPublishResult.invoke(it) }
            this.sessionId = sessionId
            this.manusUrl = manusUrl
            this.title = title
            this.canPublish = canPublish
        }.show(manager, "CommunityPublishConfirmFragment")
    }

    override fun likeComment(reviewId: String?, pkId: String?, like: Boolean):
            ResponseData<Any>? {
        // Null ids and the like flag are passed on as given, and the repository's nullable
        // response is returned unchanged.
        return CommunityRepository.likeComment(
            reviewId, pkId, like
        )
    }

    override fun takeDownReport(contentId: String?): ResponseData<Any>? {
        return CommunityRepository.takeDownReport(contentId)
    }

    override fun deleteReport(contentId: String?): ResponseData<Any>? {
        return CommunityRepository.deleteReport(contentId)
    }
}
