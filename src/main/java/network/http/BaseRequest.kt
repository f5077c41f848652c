/*
 * Base for an HTTP request. Construction fixes the base URL and starts a request builder that
 * carries a random request-id header. buildRequest turns that builder into a GET whose URL ends
 * with the query parameters held in client. Subclasses may override buildRequest to add headers
 * and intercept to wrap the response.
 */
package network.http

import com.google.gson.Gson
import jo.ParamMap
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.UUID

abstract class BaseRequest(baseUrl: String?) {
    val baseUrl: String

    val client: ParamMap = ParamMap(3)
    val requestBuilder: Request.Builder

    init {
        this.baseUrl = baseUrl ?: ""

        // Request id: the hex digits of a random UUID without dashes
        val uuid = UUID.randomUUID()
        val mostSignificantBits = uuid.mostSignificantBits
        val leastSignificantBits = uuid.leastSignificantBits
        // The segments of 8, 4, 4, 4 and 12 digits take bits 63-32, 31-16 and 15-0 of the high
        // half, then bits 63-48 and 47-0 of the low half, which gives 32 hex characters.
        val requestId = FileNameUtils.toHexSegment(8, mostSignificantBits shr 32) +
            FileNameUtils.toHexSegment(4, mostSignificantBits shr 16) +
            FileNameUtils.toHexSegment(4, mostSignificantBits) +
            FileNameUtils.toHexSegment(4, leastSignificantBits shr 48) +
            FileNameUtils.toHexSegment(12, leastSignificantBits)

        val builder: Request.Builder = Request.Builder()
        builder.addHeader("X-EpayReqestId", requestId)
        
        this.requestBuilder = builder
    }

    open fun buildRequest(): Request.Builder {
        // get() and tag() change the shared requestBuilder and return it, so the header added at
        // construction is on every request built here.
        val builder = requestBuilder.get().tag(this)

        val url = buildString {
            append(baseUrl)

            if (!client.params.isEmpty()) {
                if (baseUrl.indexOf('?') > 0) {
                    append('&')
                } else {
                    append('?')
                }
                // Appends the string form of client as the query part.
                append(client)
            }
        }

        return builder.url(url)
    }

    open fun intercept(chain: Interceptor.Chain): Response {
        // By default the request goes on unchanged.
        return chain.proceed(chain.request())
    }

    companion object {
        var gson: Gson = Gson()
    }
}
