/*
 * Declares the debug module's public API: showing a debug panel, a custom domain and OkHttp
 * interceptors.
 */
package cn.pelrodor.ai.debug.api

import android.app.Activity
import okhttp3.Interceptor

/**
 * 调试模块对外 API。
 */
interface DebugApi {
    fun showDebugPanel(activity: Activity)
    fun getEnvTagInterceptor(): Interceptor
    fun getCustomDomain(): String
    fun getNetworkLogInterceptor(commonParams: Map<String, String>): Interceptor
}
