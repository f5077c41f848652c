/*
 * Runs a page script that returns article HTML: when the element with id js_content has content,
 * it joins the og:image cover, the title heading, an author and date line and the body markup with
 * newlines; otherwise it strips scripts, styles and hidden nodes from the live page and returns
 * the whole document. FetchWebViewClient schedules this run, and the result goes to a
 * JsResultCallback that shares the same completed flag.
 */
package cn.pelrodor.ai.notebook.impl.data

import android.os.Handler
import android.webkit.WebView
import kotlin.jvm.internal.Ref
import app.tools.TypedHolder

// Runs the content extraction script on the loaded page unless fetching has already finished
class ExtractJsRunnable(
    private val completed: Ref.BooleanRef,
    private val webView: WebView,
    private val handler: Handler,
    private val owner: Runnable,
    private val finisher: TypedHolder,
    private val callback: ContinuationResumer
) : Runnable {

    override fun run() {
        // The flag may already be set by a main-frame error or an earlier extraction, and skipping
        // here keeps the callback from firing twice.
        if (completed.element) return
        val resultCallback = JsResultCallback(handler, owner, finisher, callback, completed)
        // evaluateJavascript hands back the script's return value as a JSON-encoded string, which
        // JsResultCallback then unescapes.
        webView.evaluateJavascript(EXTRACT_JS, resultCallback)
    }

    companion object {
        /**
         * Example: title A, author B and no publish time give <h1>A</h1>, a newline, <p>B</p>, a
         * newline, then the body markup.
         */
        private const val EXTRACT_JS = "(function() {" +
            "  var article = document.getElementById('js_content');" +
            "  if (article && article.innerHTML.trim().length > 0) {" +
            "    var parts = [];" +
            "    var ogImg = document.querySelector('meta[property=\"og:image\"]');" +
            "    if (ogImg && ogImg.getAttribute('content')) {" +
            "      parts.push('<img src=\"' + ogImg.getAttribute('content') + '\">');" +
            "    }" +
            "    var title = document.getElementById('activity-name');" +
            "    if (title) {" +
            "      parts.push('<h1>' + title.textContent.trim() + '</h1>');" +
            "    }" +
            "    var author = document.getElementById('js_name');" +
            "    var date = document.getElementById('publish_time');" +
            "    var meta = '';" +
            "    if (author) meta += author.textContent.trim();" +
            "    if (date) meta += ' ' + date.textContent.trim();" +
            "    if (meta) parts.push('<p>' + meta.trim() + '</p>');" +
            "    parts.push(article.innerHTML);" +
            "    return parts.join('\\n');" +
            "  }" +
            "  document.querySelectorAll('script, style, noscript').forEach(function(s) { s.remove(); });" +
            "  document.querySelectorAll('[style*=\"display:none\"], [style*=\"display: none\"], [hidden]').forEach(function(s) { s.remove(); });" +
            "  return document.documentElement.outerHTML;" +
            "})()"
    }
}
