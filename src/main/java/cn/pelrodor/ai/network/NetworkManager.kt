package cn.pelrodor.ai.network

import cn.pelrodor.ai.network.interceptors.TimeoutInterceptor
import cn.pelrodor.ai.network.retrofit.HttpRequest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.ArrayList
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// OkHttp客户端管理器
object NetworkManager {
    private var initialized = false
    /**
     * Must be set before the first getHttpRequest call. baseUrl is read once at that point, so
     * reassigning later has no effect.
     */
    lateinit var config: NetworkConfig

    private val gsonLazy = lazy {
        GsonBuilder().create()
    }

    private val client = lazy {
        OkHttpClient.Builder()
            .addInterceptor(TimeoutInterceptor())
            .build()
    }

    /**
     * The converter uses getGson(), so Retrofit and getGson callers share one Gson instance.
     */
    private val httpRequestLazy:Lazy<HttpRequest> = lazy {
        Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(client.value)
            .addConverterFactory(GsonConverterFactory.create(getGson()))
            .build()
            .create(HttpRequest::class.java)
    }

    private val requests = ArrayList<Any>()

    fun getHttpRequest(): HttpRequest = httpRequestLazy.value
    fun getGson(): Gson = gsonLazy.value
}
