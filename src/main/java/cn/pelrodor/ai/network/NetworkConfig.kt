package cn.pelrodor.ai.network

import com.google.gson.Gson

// API配置接口
interface NetworkConfig {
    /**
     * Retrofit rejects a base URL that doesn't end in a slash.
     */
    val baseUrl: String
    val gson: Gson
}
