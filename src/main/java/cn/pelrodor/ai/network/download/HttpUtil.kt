/*
 * Runs OkHttp requests asynchronously through one shared client and records the calls started for
 * each Context. A request tagged with a BaseRequest is routed through that tag's own intercept
 * method, and any other request passes through unchanged. enqueue builds the request from the
 * provider, wires an HttpCallback with the context, the main-thread Handler and the parser,
 * records the call, then enqueues it with that callback.
 */
package cn.pelrodor.ai.network.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.LinkedList
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import network.http.BaseRequest
import network.http.HttpCallback
import network.http.ProgressInterceptRequest
import network.http.ResponseParser

object HttpUtil {

    private val client = OkHttpClient.Builder()
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .connectionSpecs(
            listOf(
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build(),
                ConnectionSpec.COMPATIBLE_TLS,
                ConnectionSpec.CLEARTEXT
            )
        )
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                return if (request.tag() is BaseRequest) {
                    (request.tag() as BaseRequest).intercept(chain)
                } else chain.proceed(request)
            }
        })
        .build()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Weak keys let a Context be collected without removing its entry by hand.
     */
    val callsByContext: MutableMap<Context, List<Call>> = Collections.synchronizedMap(WeakHashMap())

    fun enqueue(c: Context?, provider: ProgressInterceptRequest, parser: ResponseParser<*>) {
        val call = HttpCallback().apply {
            context = c
            handler = mainHandler
            this.parser = parser
        }.run {
            client.newCall(provider.buildRequest().build()).apply {
                c?.let {
                    // Lookup and insert share the map's lock so two threads cannot create separate
                    // lists for one Context.
                    val calls = synchronized(callsByContext) {
                        callsByContext[it] as? MutableList<Call> ?: Collections.synchronizedList(LinkedList<Call>()).also { list -> callsByContext[it] = list }
                    }

                    synchronized(calls) {
                        calls.add(this)
                        // Canceled calls are pruned only when another call is added for the same
                        // Context.
                        calls.removeAll { call -> call.isCanceled() }
                    }
                }
                enqueue(this@run)
            }
        }
    }

}
