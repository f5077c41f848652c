/*
 * Adds each common parameter as a request header before passing the request on; header() replaces
 * any existing header of that name, so these values win.
 */
package cn.pelrodor.ai.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class CommonParamInterceptor(
    private val commonParams: Map<String, String>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder().apply {
            commonParams.forEach { (key, value) ->
                header(key, value) // 直接设置请求头
            }
        }.build()

        return chain.proceed(request)
    }
}
