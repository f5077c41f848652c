/*
 * Implements the notebook navigator that other modules call to open notebooks, content viewers, a
 * briefing list and the add-source sheet. Opening a shared notebook runs in the process-wide
 * coroutine scope. Uploading a file runs one chain: createDraftNotebook, then the upload, then the
 * update call, then an optional sync, then openPersonalNotebook. Each step stops the chain with a
 * toast if it fails. The class keeps no fields; each call builds its own sheets and launchers, and
 * the helper objects it creates are given this instance so they can call back into these methods.
 */
package cn.pelrodor.ai.notebook.impl

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.api.ResearchTask
import cn.pelrodor.ai.notebook.api.ViewerParams
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.ui.NotebookActivity
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingListSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.notebook.impl.ui.viewer.DocumentPreviewActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.InfographicViewerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.MindmapViewerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastPlayerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.QuizActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.VideoPlayerActivity

import com.google.gson.JsonObject

import java.io.File

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import notebook.nav.NotebookNavigator

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import app.threading.MainDispatchers
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.PhotoUtils
import kotlin.jvm.internal.Ref

/**
 * Because it holds no state, one instance can serve any number of calls at once.
 */
class NotebookImpl : NotebookNavigator {

    override fun share(
        context: Context,
        shareId: String,
        name: String,
        jump: (() -> Any?)?
    ) {
        val callback = jump
        // An empty share id never reaches the server: the optional callback runs at once and no
        // notebook opens.
        if (shareId.isEmpty()) {
            callback?.invoke()
            return
        }
        // The long-lived coroutine captures the application context rather than the caller's
        // screen, falling back to the given context if applicationContext is null.
        val appContext = context.applicationContext ?: context
        // The process lifecycle scope is not cancelled when the caller's screen is destroyed, so
        // the notebook still opens. The share is resolved on the server first; the callback runs
        // after the notebook opened or the failure toast was shown.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            openSharedNotebook(callback, appContext, shareId, name)
        }
    }

    override fun openNotebook(ctx: Context?, params: NotebookParams?) {
        // A null context makes the call a no-op, while a null params is passed on to the activity
        // unchanged.
        val context = ctx ?: return
        NotebookActivity.start(context, params)
    }

    override fun openViewer(ctx: Context?, params: ViewerParams?) {
        val context = ctx ?: return
        params ?: return
        // The viewer type string picks the screen. "report", "slides" and "translate" all open
        // DocumentPreviewActivity and differ only in docKind. "video" and "horse" both open
        // VideoPlayerActivity with kind set to the same string. contentUrl is passed under the
        // name each screen expects (imageUrl, audioUrl, videoUrl). Any other value matches no
        // branch, and nothing opens.
        when (params.viewerType) {
            "report" -> DocumentPreviewActivity.start(
                context,
                title = params.title,
                docKind = "report",
                creationId = params.creationId,
                contentUrl = params.contentUrl,
                previewJson = params.previewJson
            )
            "slides" -> DocumentPreviewActivity.start(
                context,
                title = params.title,
                docKind = "slides",
                creationId = params.creationId,
                contentUrl = params.contentUrl,
                previewJson = params.previewJson
            )
            "mindmap" -> MindmapViewerActivity.start(
                context,
                title = params.title,
                contentUrl = params.contentUrl,
                collectionId = params.collectionId
            )
            "infographic" -> InfographicViewerActivity.start(
                context,
                title = params.title,
                imageUrl = params.contentUrl,
                creationId = params.creationId
            )
            "podcast" -> PodcastPlayerActivity.start(
                context,
                title = params.title,
                audioUrl = params.contentUrl,
                creationId = params.creationId
            )
            "video" -> VideoPlayerActivity.start(
                context,
                title = params.title,
                videoUrl = params.contentUrl,
                notebookName = params.notebookName,
                creationId = params.creationId,
                kind = "video"
            )
            "horse" -> VideoPlayerActivity.start(
                context,
                title = params.title,
                videoUrl = params.contentUrl,
                notebookName = params.notebookName,
                creationId = params.creationId,
                kind = "horse"
            )
            "translate" -> DocumentPreviewActivity.start(
                context,
                title = params.title,
                docKind = "translate",
                creationId = params.creationId,
                contentUrl = params.contentUrl,
                previewJson = params.previewJson
            )
            "quiz" -> QuizActivity.QuizLauncher.start(
                context,
                notebookName = params.notebookName,
                title = params.title,
                creationId = params.creationId,
                previewJson = params.previewJson,
                contentUrl = params.contentUrl,
                collectionId = params.collectionId,
                quizResult = params.quizResult
            )
        }
    }

    override fun showBriefings(context: Context?, briefings: List<BriefingDisplayItem>) {
        // The sheet needs a FragmentActivity to host it, so any other context returns silently.
        val activity = context as? FragmentActivity ?: return
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        val list = ArrayList(briefings)
        val sheet = BriefingListSheet()
        val bundle = Bundle()
        bundle.putParcelableArrayList("arg_briefings", list)
        sheet.arguments = bundle
        // A briefing is a markdown document, so it opens in the document viewer.
        sheet.onItemSelected = { briefing ->
            openViewer(context, ViewerParams(
                viewerType = "report",
                title = briefing.title,
                contentUrl = briefing.markdownUrl,
                creationId = briefing.briefingId
            ))
        }
        sheet.show(activity.supportFragmentManager, "BriefingListSheet")
    }

    /**
     * Shows the add-source sheet. It returns without effect for a null context or one that is not
     * a FragmentActivity, because the sheet and every option below need its fragment manager or
     * result registry.
     */
    override fun close(ctx: Context?) {
        val context = ctx ?: return
        val activity = context as? FragmentActivity ?: return
        val fm = activity.supportFragmentManager

        val sheet = AddSourceSheet()
        val bundle = Bundle()
        // The sheet receives the "home" context through its arguments under the key "sheet_ctx".
        bundle.putString("sheet_ctx", "home")
        sheet.arguments = bundle

        // The picked photo comes back through the activity's bitmap callbacks (type 2 camera,
        // type 1 gallery).
        sheet.onCameraClick = {
            (activity as? BaseActivity)?.let {
                // The callback is added before the picker starts, so it is in place when the photo
                // comes back. Hosts that are not a BaseActivity get no photo action at all.
                it.addBitmapCallback(ImageUploadCallback(it, this))
                PhotoUtils.checkPermissionsAndLaunch(it, 2)
            }
        }
        sheet.onGalleryClick = {
            (activity as? BaseActivity)?.let {
                it.addBitmapCallback(ImageUploadCallback(it, this))
                PhotoUtils.checkPermissionsAndLaunch(it, 1)
            }
        }
        // The link action gets the fragment manager, this navigator and the original context, and
        // runs as soon as the option is tapped.
        sheet.onLinkClick = {
            AddLinkSourceAction(fm, this, context).invoke()
        }
        sheet.onTextClick = {
            InputSheet().apply {
                arguments = Bundle().apply { putString(InputSheet.ARG_KIND, "text") }
                // Inside apply, plain this is the InputSheet, so the navigator has to be named
                // explicitly as this@NotebookImpl.
                onSubmit = TextUploadListener(this@NotebookImpl, context)
            }.show(fm, "input_text")
        }
        // register needs the result listener before it returns the launcher, so the listener gets
        // an empty holder that is filled right after registration. The accepted MIME types are the
        // same set that createNotebookAndUploadFile maps from extensions: pdf, docx, txt,
        // markdown, jpeg and png.
        sheet.onFileClick = {
            // A one-shot launcher: the listener unregisters it when the pick returns.
            val launcherRef = Ref.ObjectRef<ActivityResultLauncher<*>?>()
            val launcher = activity.activityResultRegistry.register(
                "notebook_home_file",
                @Suppress("UNCHECKED_CAST") (DocumentOrWebContract(0) as ActivityResultContract<Any, Uri?>),
                FileUriResultListener(launcherRef, this, activity)
            )
            launcherRef.element = launcher
            launcher.launch(arrayOf(
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "text/plain", "text/markdown", "image/jpeg", "image/png"
            ))
        }
        // The research option gets the activity as well as the fragment manager, unlike the link
        // option.
        sheet.onResearchClick = {
            AddSourceSheetAction(activity, fm, this, context).invoke()
        }

        // "add_source" is the fragment tag for this sheet.
        sheet.show(fm, "add_source")
    }

    /**
     * 创建草稿知识库，上传文件后打开该知识库
     */
    fun createNotebookAndUploadFile(context: Context, file: File, fileName: String) {
        // The activity's lifecycleScope ties the whole upload chain to that screen. The activity
        // is also the context used to open the notebook at the end.
        val activity = context as? FragmentActivity ?: return
        // Existence is checked before the draft is created, so a missing file never leaves an
        // empty draft behind.
        if (!file.exists()) {
            ToastUtils.showToastText("文件不存在")
            return
        }
        activity.lifecycleScope.launch {
            ToastUtils.showToastText("正在创建知识库…")
            // createDraftNotebook shows its own failure toast, so a null id only ends the
            // coroutine here.
            val notebookId = createDraftNotebook() ?: return@launch

            ToastUtils.showToastText("正在上传…")
            try {
                val extension = file.extension.lowercase()
                // The extension is lowercased before matching. For example, "Notes.MD" becomes
                // "md", which is sent as text/plain and typed MARKDOWN. Any unlisted extension is
                // sent as application/octet-stream.
                val mimeType = when (extension) {
                    "pdf" -> "application/pdf"
                    "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    "txt", "md", "markdown" -> "text/plain"
                    "jpg", "jpeg" -> "image/jpeg"
                    "png" -> "image/png"
                    else -> "application/octet-stream"
                }
                // The server-side type falls back to "TXT" for unknown extensions, even though
                // their MIME type is octet-stream.
                val fileType = when (extension) {
                    "pdf" -> "PDF"
                    "docx" -> "DOCX"
                    "txt" -> "TXT"
                    "md", "markdown" -> "MARKDOWN"
                    "jpg", "jpeg" -> "JPG"
                    "png" -> "PNG"
                    else -> "TXT"
                }

                // OkHttp reads a file-backed body while the request is being written, so the file
                // is read inside the IO block below.
                val requestBody = file.asRequestBody(mimeType.toMediaType())
                val multipartBody = MultipartBody.Part.createFormData(
                    name = "file",
                    filename = file.name,
                    body = requestBody
                )
                // The network call runs on the IO dispatcher, and its result comes back to the
                // activity's scope for the toasts.
                val uploadResponse = withContext(MainDispatchers.ioDispatcher) {
                    NotebookRepository.uploadFile(multipartBody, fileType, notebookId)
                }
                if (uploadResponse == null || !uploadResponse.isSuccess()) {
                    ToastUtils.showToastText("上传失败，请重试")
                    return@launch
                }
                // A successful response without a contentId is treated as a failure, because the
                // update and sync steps both need that id.
                val contentId = uploadResponse.data?.contentId ?: ""
                if (contentId.isEmpty()) {
                    ToastUtils.showToastText("上传失败，请重试")
                    return@launch
                }

                // Missing storage fields from the upload response are sent as empty strings rather
                // than left out.
                val updateParams = JsonObject().apply {
                    addProperty("fileName", file.name)
                    addProperty("fileType", fileType)
                    addProperty("ossPath", uploadResponse.data?.ossPath ?: "")
                    addProperty("downloadUrl", uploadResponse.data?.downloadUrl ?: "")
                    addProperty("downloadPath", uploadResponse.data?.downloadPath ?: "")
                }
                val updateResponse = withContext(MainDispatchers.ioDispatcher) {
                    createNotebookAndUploadFileUpdate(notebookId, contentId, updateParams)
                }
                if (updateResponse == null || !updateResponse.isSuccess()) {
                    ToastUtils.showToastText("上传失败，请重试")
                    return@launch
                }
                // Binding is skipped when no fileId comes back, and the flow still reports success
                // and opens the notebook.
                val fileId = updateResponse?.data?.fileId
                // Sync runs only when both contentId and a non-empty fileId are known.
                if (!fileId.isNullOrEmpty()) {
                    withContext(MainDispatchers.ioDispatcher) {
                        createNotebookAndUploadFileSync(contentId, fileId)
                    }
                }

                ToastUtils.showToastText("已添加来源")

                // Passing no linkInfo means the opened notebook starts without a research task.
                openPersonalNotebook(context, notebookId)
            } catch (e: Exception) {
                ToastUtils.showToastText("上传失败，请重试")
            }
        }
    }

    /**
     * 创建草稿知识库
     */
    internal suspend fun createDraftNotebook(): String? {
        // The draft is saved under the same fixed name that openPersonalNotebook shows, with the
        // "PUBLISH" status.
        val resp = withContext(MainDispatchers.ioDispatcher) {
            NotebookRepository.saveCollection("草稿合集", "", null, "PUBLISH")
        }
        // The response data is the new collection id. A null or empty id counts as failure, just
        // like an unsuccessful response.
        if (resp == null || !resp.isSuccess() || resp.data.isNullOrEmpty()) {
            ToastUtils.showToastText("创建知识库失败，请重试")
            return null
        }
        return resp.data
    }

    /**
     * 打开个人知识库，可附带调研任务
     */
    fun openPersonalNotebook(
        context: Context,
        collectionId: String,
        linkInfo: Triple<String, String, String>? = null,
    ) {
        // The notebook always opens on the "sources" tab under the fixed draft name, whatever
        // collectionId is given. A null linkInfo gives a null autoResearch.
        NotebookActivity.start(
            context = context,
            params = NotebookParams(
                source = NotebookSource.Personal(
                    collectionId = collectionId,
                    name = "草稿合集",
                    autoResearch = linkInfo?.let {
                        // The Triple must be ordered query, source, type. Callers pass linkInfo
                        // in that order.
                        ResearchTask(
                            query = it.first,
                            source = it.second,
                            type = it.third,
                        )
                    }
                ),
                defaultTab = "sources",
            )
        )
    }
}
