/*
 * Runs on the IO dispatcher. It downloads a bundle archive, unzips it and returns the bundle
 * directory found inside, or null if any step throws.
 */
package cn.pelrodor.ai.rn.impl

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

/**
 * 动态RN包管理器
 * 负责下载、解压和管理可变的RN代码包
 */
class DynamicBundleManager {

    /**
     * 下载并解压远程RN包
     */
    suspend fun downloadAndExtractBundle(url: String, bundleId: String): String? = withContext(Dispatchers.IO) {
        // Any Exception from the three steps ends up in the catch below and becomes a null result.
        try {
            // 下载文件
            val zipFile = downloadBundle(url, bundleId)
            // 解压到指定目录
            val extractPath = unzipBundle(zipFile, bundleId)
            Log.d("DynamicReactNativeAct", "extractPath: " + extractPath)
            val subFile = findBundleDirectory(File(extractPath))
            Log.d("DynamicReactNativeAct", "subFile: " + subFile)
            // As the last expression of the try, this is the value that withContext returns.
            subFile

        } catch (e: Exception) {
            Log.e("DynamicBundle", "Failed to download bundle", e)
            null
        }
    }
}
