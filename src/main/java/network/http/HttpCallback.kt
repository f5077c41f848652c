/*
 * OkHttp callback that turns a finished call into an ApiResponse and delivers it to parser on the
 * handler's thread. A 2xx response goes to parser.parseResponse, which calls dispatchResult back;
 * a non-2xx code or an IO failure becomes a fixed failure response with code "1111". Delivery is
 * skipped while context is a finishing Activity, and context is cleared after each result, so
 * parser and handler must be set before the call runs.
 */
package network.http

import android.app.Activity
import android.content.Context
import android.os.Handler
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class HttpCallback : Callback {
    var context: Context? = null
    var handler: Handler? = null
    var parser: ResponseParser<*>? = null

    fun dispatchResult(result: ApiResponse<*>) {
        // A File or RandomAccessFile result goes to parser.onSuccess as the bare value; any other
        // result goes to onResult with the whole response.
        postResult(result.result is File || result.result is RandomAccessFile, result)
        context = null
    }

    @Throws(IOException::class)
    fun handleResponse(call: Call, response: Response) {
        // Any exception thrown inside, such as from a null parser or body, is caught and dropped,
        // and then no result is posted.
        try {
            // 200..<300 covers 200 through 299.
            val isSuccessResponse = response.code in 200..<300

            if (isSuccessResponse) {
                parser!!.parseResponse(this, response.body!!)
            } else {
                onFailure(call, IOException(response.toString()))
                // The body is closed here because no parser reads it.
                response.body?.close()
            }
        } catch (ignored: Exception) {
        }
    }

    fun postResult(isStream: Boolean, result: ApiResponse<*>) {
        val ctx: Context? = this.context
        // A null or non-Activity context always lets the result through.
        if (ctx != null && ctx is Activity && ctx.isFinishing) {
            return
        }

        // With a null handler nothing is posted.
        handler?.post {
            if (isStream) {
                parser!!.onSuccess(result.result)
            } else {
                parser!!.onResult(result)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        postResult(false, ApiResponse<Any?>().apply {
            code = "1111"
            msg = "网络繁忙，请稍后再试"
        })

        // context is cleared after posting, as in dispatchResult.
        context = null
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            handleResponse(call, response)
        } catch (e: IOException) {
            onFailure(call, e)
        }
    }
}
