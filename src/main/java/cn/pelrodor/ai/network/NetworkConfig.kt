package cn.pelrodor.ai.network

import com.google.gson.Gson
import okhttp3.Interceptor

// API配置接口
interface NetworkConfig {
    /**
     * Retrofit rejects a base URL that doesn't end in a slash.
     */
    val baseUrl: String
    val gson: Gson

    /**
     * Sent with every request by NetworkManager's CommonParamInterceptor.
     */
    val commonParams: Map<String, String>

    /**
     * Installed on the client after the common parameters, in this order.
     */
    val interceptors: List<Interceptor>
}
