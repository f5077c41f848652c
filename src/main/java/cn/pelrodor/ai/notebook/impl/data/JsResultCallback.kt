/*
 * Turns the script's returned string into HTML and delivers it, or null, to the callback, then
 * destroys the WebView, unless the shared completed flag shows another path already finished.
 */
package cn.pelrodor.ai.notebook.impl.data

import android.os.Handler
import android.util.Log
import android.webkit.ValueCallback
import kotlin.jvm.internal.Ref
import app.tools.TypedHolder

class JsResultCallback(
    private val handler: Handler,
    private val owner: Runnable,
    private val finisher: TypedHolder,
    private val callback: ContinuationResumer,
    private val completed: Ref.BooleanRef
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        if (completed.element) return
        completed.element = true
        handler.removeCallbacks(owner)
        var result = value?.let { raw ->
            var s = raw.trim()
            s = s.replace("\\n", "\n")
                .replace("\\t", "\t")
                .replace("\\\"", "\"")
                .replace("\\/", "/")
            s = s.replace(Regex("\\\\u([0-9a-fA-F]{4})")) { match ->
                match.groupValues[1].toInt(16).toChar().toString()
            }
            // A script result of null arrives as the text null, so that text and blank output both
            // become null.
            if (s.isBlank() || s == "null") null else s
        }
        // Content larger than 5 MB is dropped
        if (result != null && result.toByteArray(Charsets.UTF_8).size > 5 * 1024 * 1024) result = null
        // parsedLen is -1 when the result was dropped or empty.
        Log.d("WebContentFetcher", "js extracted rawLen=${value?.length ?: 0} parsedLen=${result?.length ?: -1}")
        callback.invoke(result)
        finisher.destroyWebView()
    }
}
