/*
 * Request whose builder sends "Cache-Control: max-age=0" and whose intercept wraps the response
 * body to report read progress whenever a progressListener is set.
 */
package network.http

import app.key.ProgressListener
import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptRequest(url: String?) : BaseRequest(url) {
    var progressListener: ProgressListener? = null

    override fun buildRequest() = super.buildRequest().header("Cache-Control", "max-age=0")

    override fun intercept(chain: Interceptor.Chain): Response {
        // A local copy lets the null check and the later use see the same listener.
        val progressListener = progressListener
        if (progressListener == null) {
            return super.intercept(chain)
        }

        val originalResponse = chain.proceed(chain.request())

        return try {
            originalResponse.newBuilder().body(
                ProgressResponseBody(originalResponse.body!!, progressListener)
            ).build()
        } catch (e: Exception) {
            // If wrapping fails, for example on a null body, the default intercept runs and the
            // chain proceeds again.
            super.intercept(chain)
        }
    }
}
