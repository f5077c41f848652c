/*
 * Saves typed text as a source. The text goes into a UTF-8 temp .txt file in the cache, which is
 * uploaded as a multipart file. The returned contentId is then registered with the collection.
 * File writing and both network calls run on the IO dispatcher. Any failed step shows the same
 * retry toast and returns early; only full success refreshes the sources tab.
 */
package cn.pelrodor.ai.notebook.impl.ui

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.withContext
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.threading.MainDispatchers

/**
 * 处理输入文字结果
 */
internal suspend fun handleTextUploadTask(fragment: NotebookFragment, text: String) {
    ToastUtils.showToastText("正在保存文本…")
    val tempFile = withContext(MainDispatchers.ioDispatcher) {
        // createTempFile adds a unique part between prefix and suffix, so repeated saves do not
        // overwrite each other.
        val tmp = File.createTempFile("text_source_", ".txt", fragment.requireContext().cacheDir)
        tmp.writeText(text, Charsets.UTF_8)
        tmp
    }
    val requestBody = tempFile.asRequestBody("text/plain".toMediaType())
    // The server sees the fixed display name, not the temp file's name.
    val filePart = MultipartBody.Part.createFormData("file", "文本笔记.txt", requestBody)

    val uploadData = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.uploadFile(filePart, "TXT", fragment.getCollectionId2(), null)
    }
    // 清理临时文件
    tempFile.delete()
    // A null response and a non-success response are treated alike.
    if (uploadData == null || !uploadData.isSuccess()) {
        ToastUtils.showToastText("保存失败，请重试")
        return
    }
    // Mapping a missing contentId to an empty string lets one isEmpty check reject both cases.
    val contentId = uploadData.data?.contentId ?: ""
    if (contentId.isEmpty()) {
        ToastUtils.showToastText("保存失败，请重试")
        return
    }
    // The content info repeats the upload's name and type and takes ossPath from the upload
    // response, with an empty string when absent.
    val contentInfo = JsonObject().apply {
        addProperty("fileName", "文本笔记.txt")
        addProperty("fileType", "TXT")
        addProperty("ossPath", uploadData.data?.ossPath ?: "")
    }
    val updateData = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.updateContentToCollection(
            fragment.getCollectionId2(), "UPLOADV2", contentId, false, contentInfo
        )
    }
    if (updateData == null || !updateData.isSuccess()) {
        ToastUtils.showToastText("保存失败，请重试")
        return
    }
    ToastUtils.showToastText("已添加来源")
    fragment.findSourcesTab()?.reloadSources()
}
