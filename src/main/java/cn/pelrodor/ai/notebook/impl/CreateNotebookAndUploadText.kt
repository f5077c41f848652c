/*
 * Creates a draft notebook, uploads the given text to it as a plain-text file, registers that
 * upload as a source, then opens the notebook. The collection id from the draft feeds both the
 * upload and the update. The content id and storage path from the upload feed the update. Any
 * failed response, missing content id or thrown exception ends with the same retry toast.
 */
package cn.pelrodor.ai.notebook.impl

import android.content.Context
import app.threading.MainDispatchers
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** 新建笔记本并保存文本为来源。 */
internal suspend fun NotebookImpl.createNotebookAndUploadText(context: Context, text: String) {
    ToastUtils.showToastText("正在创建知识库…")
    // A null id stops the flow here without any further toast.
    val collectionId = createDraftNotebook() ?: return
    ToastUtils.showToastText("正在保存文本…")
    try {
        val file = withContext(MainDispatchers.ioDispatcher) { createNotebookAndUploadTextTempFile(context, text) }
        val mediaType = "text/plain".toMediaType()
        val body = file.asRequestBody(mediaType)
        val part = MultipartBody.Part.createFormData("file", "文本笔记.txt", body)
        val uploadResp = withContext(MainDispatchers.ioDispatcher) { createNotebookAndUploadTextPart(part, collectionId) }
        // The temp file is deleted once the upload call returns, before its result is checked.
        file.delete()
        if (uploadResp == null || !uploadResp.isSuccess()) {
            ToastUtils.showToastText("保存失败，请重试")
            return
        }
        val contentId = uploadResp.data?.contentId.orEmpty()
        // A successful response without a content id still counts as a failure, because the update
        // below needs it to attach the source.
        if (contentId.isEmpty()) {
            ToastUtils.showToastText("保存失败，请重试")
            return
        }
        val sourceInfo = JsonObject().apply {
            addProperty("fileName", "文本笔记.txt")
            addProperty("fileType", "TXT")
            addProperty("ossPath", uploadResp.data?.ossPath.orEmpty())
        }
        val updateResp = withContext(MainDispatchers.ioDispatcher) {
            createNotebookAndUploadTextUpdate(collectionId, contentId, sourceInfo)
        }
        if (updateResp == null || !updateResp.isSuccess()) {
            ToastUtils.showToastText("保存失败，请重试")
            return
        }
        ToastUtils.showToastText("已添加来源")
        openPersonalNotebook(context, collectionId)
    } catch (e: java.lang.Exception) {
        ToastUtils.showToastText("保存失败，请重试")
    }
}
