/*
 * Streams a downloaded APK response body into a timestamped file in the external cache. If the
 * version record carries an MD5, the file is checked against it, then moved to the path
 * VersionChecker builds for the latest version. parseBody wraps the file, or a failure code, in an
 * ApiResponse. onResult and onSuccess act only when showNotification is set. They work on
 * VersionChecker's shared static state: the stored apkFile, its counters, the download
 * notification and the progress handler.
 */
package cn.pelrodor.ai.config.impl.version

import android.content.Context
import android.os.Message

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.config.api.model.VersionCheck

import java.io.File
import java.io.IOException

import network.http.ApiResponse
import network.http.ResponseParser

import okhttp3.ResponseBody

import app.core.AppHolder

/**
 * apk内容下载
 *
 */
class ApkDownloadCallback(private val showNotification: Boolean, private val context: Context, private val versionCheck: VersionCheck) : ResponseParser<File?>() {
    public override fun parseBody(body: ResponseBody): ApiResponse<File?> {
        // Stays null if the application is missing or the lookup throws; File(null, name) then
        // treats the name as a plain relative path.
        var externalCacheDir: File? = null
        try {
            val context = network.http.FileUtils.application
            if (context != null) {
                externalCacheDir = context.externalCacheDir
            }
        } catch (ignore: Exception) {
        }
        // A millisecond timestamp keeps repeated downloads from sharing one temp name.
        val apkName = "xinliu" + System.currentTimeMillis() + ".apk"
        val tmpFile = File(externalCacheDir, apkName)
        // Prebuilt with success code "0000" and the success message; every failure path returns a
        // fresh response with "1111" instead.
        var response = ApiResponse<File?>()
        response.code = "0000"
        response.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_success)
        try {
            network.http.FileUtils.copyStreamToFile(body.byteStream(), tmpFile)
        } catch (ignore: IOException) {
            // Removes the partially written file so a failed copy leaves nothing behind in the
            // cache.
            tmpFile.delete()
            val failResponse = ApiResponse<File?>()
            failResponse.code = "1111"
            failResponse.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_fail)
            return failResponse
        }
        // Reject the download when the server gave an MD5 that the file does not match
        if (versionCheck.md5.length != 0) {
            // Both digests are lowercased, so "AB12…" matches "ab12…"; a null digest never equals
            // the non-empty expected value, so it counts as a mismatch.
            val md5 = FileUtils.computeFileMd5(tmpFile)
            val expectedMd5 = versionCheck.md5.lowercase()
            if (md5?.lowercase() != expectedMd5) {
                tmpFile.delete()
                response = ApiResponse()
                response.code = "1111"
                response.msg = (AppHolder.getInstance() as FlowApplication).getString(R.string.app_download_fail)
                return response
            }
        }
        // When a target path exists for latestVersion, the temp file is renamed there and that
        // path becomes the result; otherwise the temp file itself is returned.
        val buildApkFile = VersionChecker.buildApkFile(versionCheck.latestVersion)
        if (buildApkFile != null) {
            tmpFile.renameTo(buildApkFile)
            response.setResult(buildApkFile)
        } else {
            response.setResult(tmpFile)
        }
        return response
    }

    public override fun onResult(apiResponse: ApiResponse<*>?) {
        if (showNotification) {
            // Falls back to fixed text when the response or its message is null.
            val msg = apiResponse?.msg ?: "下载失败"
            ToastUtils.showToastText(msg)
            try {
                // A notificationId of 0 is treated as no notification posted, so nothing is
                // cancelled.
                if ((VersionChecker.notificationManager != null) && (VersionChecker.notificationId != 0)) {
                    VersionChecker.notificationManager?.cancel(VersionChecker.notificationId)
                }
            } catch (ignore: Exception) {
            }
        }
    }

    public override fun onSuccess(apiResponse: Any?) {
        val file = apiResponse as? File
        if (showNotification) {
            // Resets checkCount and downloadProgress to 0 whether or not a file arrived.
            VersionChecker.checkCount = 0
            VersionChecker.downloadProgress = 0
            if (file != null) {
                VersionChecker.apkFile = file
                ToastUtils.showToast(R.string.app_download_complete)
                val apkFile = VersionChecker.apkFile
                if (apkFile != null) {
                    // The install intent is started from the Context passed to the constructor.
                    val installIntent = FileUtils.createInstallIntent(apkFile)
                    context.startActivity(installIntent)
                }
                // arg1 = 100 posts full progress to progressHandler once the install has been
                // launched.
                val msg = Message.obtain()
                msg.arg1 = 100
                VersionChecker.progressHandler.sendMessage(msg)
            } else {
                // A non-File result means there is nothing to install, so only the notification is
                // cleared.
                try {
                    if ((VersionChecker.notificationManager != null) && (VersionChecker.notificationId != 0)) {
                        VersionChecker.notificationManager?.cancel(VersionChecker.notificationId)
                    }
                } catch (ignore: Exception) {
                }
            }

        }
    }
}
