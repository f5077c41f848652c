/*
 * Downloads a report from reportUrl into a file that the registered DocumentHost resolves under
 * "report". It always tries to save a public copy with type "report", then deletes the temporary
 * file once a save returns a file. The public path is cached in shared preferences under the hash
 * of reportUrl plus "saltReport". Every path through parseBody dismisses the loader's loading
 * view, and onSuccess passes the resulting file, or null, to the callback.
 */
package cn.pelrodor.ai.doc.impl

import android.os.Build
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.toCacheKey
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.R
import ui.webselection.DocumentHost
import network.http.ApiResponse
import network.http.FileNameUtils
import network.http.ResponseParser
import network.http.FileUtils as StreamUtils
import app.registry.ServiceRegistry
import app.core.AppHolder
import app.ui.base.BaseActivity
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody

class ReportFileDownloadCallback(
    private val callback: (File?) -> Any?,
    private val reportUrl: String,
    private val loader: BaseActivity
) : ResponseParser<File>() {

    /**
     * Fails with code "1111" when no file can be resolved or the stream copy throws. Otherwise the
     * result is the saved copy, or tempFile when the save gives null or an empty path.
     */
    override fun parseBody(body: ResponseBody): ApiResponse<File> {
        val baseName = (FileUtils.getFileNameFromUrl(reportUrl) ?: "").substringBeforeLast('.')
        val suffix = reportUrl.toCacheKey()
        val fileName = "$baseName.$suffix"
        // The tag given to buildUniqueFileName is the current time in milliseconds, not a fixed
        // tag.
        val uniqueName = FileNameUtils.buildUniqueFileName(fileName, System.currentTimeMillis().toString())
        val tempFile = ServiceRegistry.firstOf(DocumentHost::class.java).resolveFile(uniqueName, "report") ?: run {
            val result = ApiResponse<File>()
            result.code = "1111"
            result.msg = "创建临时文件失败"
            loader.dismissLoadingView()
            return result
        }

        // 用于记录已保存路径的缓存键
        val cacheKey = (reportUrl + "saltReport").hashCode().toString()

        val apiResponse = ApiResponse<File>()
        apiResponse.code = "0000"
        apiResponse.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_success)

        try {
            StreamUtils.copyStreamToFile(body.byteStream(), tempFile)
        } catch (_: IOException) {
            tempFile.delete()
            val result = ApiResponse<File>()
            result.code = "1111"
            result.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_fail)
            loader.dismissLoadingView()
            return result
        }

        // "report" is passed where the knowledge callback passes its fileType. Below Android Q the
        // file is copied to the download directory, and from Q on it goes through MediaStore.
        val saveFile = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            DownloadFileUtil.copyToDownloadDir(tempFile, "report")
        } else {
            DownloadFileUtil.saveToMediaStore(tempFile, "report")
        }
        var file = saveFile
        if (file == null || file.absolutePath.isEmpty()) {
            file = tempFile
        }
        apiResponse.result = file
        // The temporary file is removed whenever the save returned a file object.
        if (saveFile != null) {
            tempFile.delete()
        }

        // Only a public save path is cached; a fallback to the temporary file is never recorded.
        val filePath = saveFile?.absolutePath
        if (!filePath.isNullOrEmpty()) {
            SPUtils.getPrefs().edit().putString(cacheKey, filePath)?.apply()
        }

        loader.dismissLoadingView()
        return apiResponse
    }

    /**
     * No toast is shown here, and the loading view was already dismissed inside parseBody.
     */
    override fun onResult(response: ApiResponse<*>?) {}

    override fun onSuccess(data: Any?) {
        callback.invoke(data as? File)
    }
}
