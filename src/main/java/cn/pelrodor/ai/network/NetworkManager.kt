package cn.pelrodor.ai.network

import app.factory.SingletonSupplier
import cn.pelrodor.ai.network.interceptors.CommonParamInterceptor
import cn.pelrodor.ai.network.interceptors.TimeoutInterceptor
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.retrofit.HttpRequest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList
import okhttp3.Interceptor
import retrofit2.Response

// OkHttp客户端管理器
object NetworkManager {
    /**
     * System property that points the app at another backend, e.g. a replacement on this machine
     * (-Dcn.pelrodor.ai.baseUrl=http://127.0.0.1:8080, or System.setProperty before the app
     * starts). NetworkConfigImpl reads it and falls back to the production URL.
     */
    const val BASE_URL_PROPERTY = "cn.pelrodor.ai.baseUrl"

    /**
     * Set by init before the first getHttpRequest call. baseUrl is read once at that point, so
     * reassigning later has no effect.
     */
    lateinit var config: NetworkConfig

    private val gsonLazy = lazy {
        GsonBuilder().create()
    }

    /**
     * Built by SingletonSupplier(12): string converter first, then Gson, with the interceptors
     * of [requests] on the client.
     */
    private val httpRequestLazy: Lazy<HttpRequest> = lazy {
        SingletonSupplier(12).invoke() as HttpRequest
    }

    /**
     * Interceptors of the client, in order.
     */
    val requests = ArrayList<Interceptor>()

    fun init(config: NetworkConfig) {
        this.config = config
        // Per-request timeouts and the common parameters first, then auth token, env tag and
        // network log as the config lists them.
        requests.add(TimeoutInterceptor())
        requests.add(CommonParamInterceptor(config.commonParams))
        requests.addAll(config.interceptors)
    }

    fun getHttpRequest(): HttpRequest = httpRequestLazy.value
    fun getGson(): Gson = gsonLazy.value

    /**
     * GET [url] with [params] as the query; the body (or error body) parsed as ResponseData<T>.
     */
    inline fun <reified T> httpGet(url: String, params: Map<String, Any?> = emptyMap()): ResponseData<T>? =
        parse(getHttpRequest().get(url, toQuery(params)).execute(), object : TypeToken<ResponseData<T>>() {}.type)

    /**
     * POST [body] to [url] with [params] as the query; the body (or error body) parsed as
     * ResponseData<T>.
     */
    inline fun <reified T> post(url: String, params: Map<String, Any?>, body: JsonObject): ResponseData<T>? =
        parse(getHttpRequest().post(url, toQuery(params), body, emptyMap()).execute(), object : TypeToken<ResponseData<T>>() {}.type)

    // Null values are left out of the query.
    fun toQuery(params: Map<String, Any?>): Map<String, String> =
        params.filterValues { it != null }.mapValues { it.value.toString() }

    fun <T> parse(response: Response<String>, type: Type): T? =
        getGson().fromJson(response.body() ?: response.errorBody()?.string(), type)
}
