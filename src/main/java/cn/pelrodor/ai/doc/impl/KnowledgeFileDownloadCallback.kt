/*
 * Downloads a knowledge-base document into a file that the registered DocumentHost resolves under
 * "knowledge". When fileType is non-empty, it then copies that file to the public download
 * location: a direct copy below Android Q, and MediaStore from Q on. parseBody builds the
 * ApiResponse whose result onSuccess later receives. onSuccess posts a DocDownloadSuccessEvent
 * carrying the file path and fileTag over EventBus, then shows a toast on the main thread.
 * onResult only ever shows the failure toast.
 */
package cn.pelrodor.ai.doc.impl

import android.os.Build
import android.widget.Toast
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.MainThread as MainHandler
import cn.pelrodor.ai.common.util.R
import app.event.DocDownloadSuccessEvent
import org.greenrobot.eventbus.EventBus
import ui.webselection.DocumentHost
import network.http.ApiResponse
import network.http.FileNameUtils
import network.http.ResponseParser
import network.http.FileUtils as StreamUtils
import app.registry.ServiceRegistry
import app.core.AppHolder
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody

/**
 * 知识库文档下载回调：先写入临时文件，fileType 非空时再另存到公共目录。
 */
class KnowledgeFileDownloadCallback(
    private val fileTag: String,
    private val fileType: String,
    private val fileName: String
) : ResponseParser<File>() {

    /**
     * Returns a separate "1111" response if no file can be resolved or the copy throws. Otherwise
     * the result is the public copy when one was made with a non-empty path, and the temporary
     * file when not.
     */
    override fun parseBody(body: ResponseBody): ApiResponse<File> {
        // FileNameUtils combines fileName with fileTag here, so the tag takes part in the stored
        // name.
        val uniqueName = FileNameUtils.buildUniqueFileName(fileName, fileTag)
        val tempFile = ServiceRegistry.firstOf(DocumentHost::class.java).resolveFile(uniqueName, "knowledge") ?: run {
            val result = ApiResponse<File>()
            result.code = "1111"
            result.msg = "创建临时文件失败"
            return result
        }

        val apiResponse = ApiResponse<File>()
        apiResponse.code = "0000"
        apiResponse.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_success)

        try {
            StreamUtils.copyStreamToFile(body.byteStream(), tempFile)
        } catch (_: IOException) {
            // Removes the partly written file so a truncated download is neither left on disk nor
            // returned.
            tempFile.delete()
            val result = ApiResponse<File>()
            result.code = "1111"
            result.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_fail)
            return result
        }

        val ext = fileType
        // With an empty fileType no public save is tried, and the temporary file becomes the
        // result.
        val saveFile = if (ext.isNotEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                DownloadFileUtil.copyToDownloadDir(tempFile, ext)
            } else {
                DownloadFileUtil.saveToMediaStore(tempFile, ext)
            }
        } else {
            null
        }
        // Falls back to tempFile when the save returned null or an empty path. The temporary file
        // is not deleted here, so after a successful public save both files remain.
        val result = if (saveFile != null && saveFile.absolutePath.isNotEmpty()) saveFile else tempFile
        apiResponse.result = result

        return apiResponse
    }

    /**
     * Shows the download-failure text whatever the response holds. Posting to the main handler
     * makes the Toast run on the main thread.
     */
    override fun onResult(response: ApiResponse<*>?) {
        MainHandler.mainHandler.post {
            Toast.makeText(AppHolder.getInstance(), R.string.app_download_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The event is posted only when data is a File. The toast then depends on savePath, so a null
     * or non-File payload shows the failure message.
     */
    override fun onSuccess(data: Any?) {
        var savePath = ""
        val file = data as? File
        if (file != null) {
            savePath = file.absolutePath
            EventBus.getDefault().post(DocDownloadSuccessEvent(file.absolutePath, fileTag))
        }
        MainHandler.mainHandler.post {
            val message = if (savePath.isNotEmpty()) R.string.app_download_success else R.string.app_download_fail
            Toast.makeText(AppHolder.getInstance(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
