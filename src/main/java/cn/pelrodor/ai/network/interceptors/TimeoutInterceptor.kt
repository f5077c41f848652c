/*
 * Sets per-request timeouts from a ViewFlags tag: flags gives the read timeout, mask the write
 * timeout, limit the connect timeout, all in milliseconds.
 */
package cn.pelrodor.ai.network.interceptors

import app.flags.ViewFlags
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
       var newChain = chain
        val timeout = chain.request().tag(ViewFlags::class.java)
        // Untagged requests and negative fields keep the chain's existing timeouts.
        if (timeout != null) {
            if (timeout.flags >= 0) {
                newChain = newChain.withReadTimeout(timeout.flags, TimeUnit.MILLISECONDS)
            }
            if (timeout.mask >= 0) {
                newChain = newChain.withWriteTimeout(timeout.mask, TimeUnit.MILLISECONDS)
            }
            if (timeout.limit >= 0) {
                newChain = newChain.withConnectTimeout(timeout.limit, TimeUnit.MILLISECONDS)
            }
        }
        return newChain.proceed(newChain.request())
    }
}
