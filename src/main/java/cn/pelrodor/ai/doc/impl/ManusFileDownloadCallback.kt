/*
 * Saves a report downloaded from reportUrl into a "manus" folder under the external files
 * directory. It records the saved path in shared preferences under the string form of
 * reportUrl.hashCode(). The optional loader's loading view is dismissed inside parseBody on both
 * the failure and success paths. onSuccess hands the file, or null, to the optional callback, and
 * onResult does nothing.
 */
package cn.pelrodor.ai.doc.impl

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.toCacheKey
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.R
import network.http.ApiResponse
import network.http.ResponseParser
import network.http.FileUtils as StreamUtils
import app.core.AppHolder
import app.ui.base.BaseActivity
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody

class ManusFileDownloadCallback(
    private val reportUrl: String,
    private val callback: ((File?) -> Any?)?,
    private val loader: BaseActivity?
) : ResponseParser<File>() {

    override fun parseBody(body: ResponseBody): ApiResponse<File> {
        // The URL's file name loses only its last extension. For example, "a.b.pdf" becomes "a.b",
        // and a null name leaves an empty base, so fileName is just "." plus the suffix.
        val baseName = (FileUtils.getFileNameFromUrl(reportUrl) ?: "").substringBeforeLast('.')
        // The URL's toCacheKey value stands in as the new extension.
        val suffix = reportUrl.toCacheKey()
        val fileName = "$baseName.$suffix"

        val cacheKey = reportUrl.hashCode().toString()
        val storageDir = FileUtils.getExternalFilesDirectory()
        // outputFile stays null when there is no external files directory or when the manus folder
        // cannot be ensured.
        val outputFile = if (storageDir != null) {
            val manusDir = File(storageDir, "manus")
            if (FileUtils.ensureDirectory(manusDir.absolutePath)) File(manusDir, fileName) else null
        } else {
            null
        }

        val apiResponse = ApiResponse<File>()
        apiResponse.code = "0000"
        apiResponse.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_success)

        try {
            // A null outputFile is turned into an IOException, so it takes the same failure path
            // as a failed copy.
            StreamUtils.copyStreamToFile(body.byteStream(), outputFile ?: throw IOException("No output file"))
        } catch (_: IOException) {
            outputFile?.delete()
            val result = ApiResponse<File>()
            result.code = "1111"
            result.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_fail)
            loader?.dismissLoadingView()
            return result
        }

        val finalPath = outputFile?.absolutePath
        if (!finalPath.isNullOrEmpty()) {
            // The path is written only on the success path. apply() writes the preference
            // asynchronously.
            SPUtils.getPrefs().edit().putString(cacheKey, finalPath)?.apply()
        }

        apiResponse.result = outputFile

        loader?.dismissLoadingView()
        return apiResponse
    }

    override fun onResult(response: ApiResponse<*>?) {}

    override fun onSuccess(data: Any?) {
        callback?.invoke(data as? File)
    }
}
