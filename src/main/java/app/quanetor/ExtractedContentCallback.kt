/*
 * Receives the value returned by the extraction script, turns the JSON-quoted string into plain
 * text, reports it once, then destroys the session's WebView.
 */
package app.quanetor

import android.os.Handler
import android.webkit.ValueCallback
import app.tools.TypedHolder
import functions.Callback1
import kotlin.jvm.internal.Ref

class ExtractedContentCallback(
    val session: TypedHolder,
    val handler: Handler,
    val timeoutTask: Runnable,
    val done: Ref.BooleanRef,
    val onResult: Callback1<String?, Unit>
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        if (done.element) return

        // Setting done and cancelling the timeout before decoding stops a late timeout or another
        // callback from reporting a second result.
        done.element = true
        handler.removeCallbacks(timeoutTask)

        // JS 返回值带引号和转义，解析出干净文本
        val content: String? = value?.let {
            val decoded = it.removeSurrounding("\"").replace("\\n", "\n").replace("\\t", "\t")
                .replace("\\\"", "\"").replace("\\/", "/")
                .replace("\\\\u([0-9a-fA-F]{4})".toRegex()) { it.groupValues[1].toInt(16).toChar().toString() }
            // Blank text and the literal string "null" become null. So does text larger than 5 MiB
            // (5,242,880 bytes) in UTF-8.
            decoded.ifBlank { null }?.takeIf { text -> "null" != text }
        }?.takeIf { text -> text.toByteArray().size <= 5 * 1024 * 1024 }

        onResult.invoke(content)
        session.destroyWebView()
    }
}
