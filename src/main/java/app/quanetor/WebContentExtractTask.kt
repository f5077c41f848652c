/*
 * Runs the extraction script in the page. The returned value goes to an ExtractedContentCallback
 * that shares this task's done flag, timeout task and result callback.
 */
package app.quanetor

import android.os.Handler
import android.webkit.WebView
import app.tools.TypedHolder
import functions.Callback1
import kotlin.jvm.internal.Ref

/**
 * onPageFinished 后延迟执行，尝试提取文章主体内容。
 * 优先从知名平台选择器中截取正文区域，失败则 fallback 到移除噪音后的整页内容。
 */
class WebContentExtractTask(
    val done: Ref.BooleanRef,
    val webView: WebView,
    val handler: Handler,
    val timeoutTask: Runnable,
    val session: TypedHolder,
    val onResult: Callback1<String?, Unit>
) : Runnable {
    override fun run() {
        // A timeout, a load error or an earlier extraction may already have set done; in that case
        // no script runs.
        if (done.element) return
        val webView = this.webView
        val callback = ExtractedContentCallback(session, handler, timeoutTask, done, onResult)
        // If an element with id js_content has non-blank HTML, the script returns a fragment
        // joined by newlines: the og:image as an img, the activity-name text as h1, the js_name
        // and publish_time text as a paragraph, then the article HTML. Otherwise it deletes
        // script, style and noscript elements, and elements hidden by inline display:none or the
        // hidden attribute, from the live page. It then returns the whole document's HTML.
        webView.evaluateJavascript(
            "(function() {  var article = document.getElementById('js_content');  if (article && article.innerHTML.trim().length > 0) {    var parts = [];    var ogImg = document.querySelector('meta[property=\"og:image\"]');    if (ogImg && ogImg.getAttribute('content')) {      parts.push('<img src=\"' + ogImg.getAttribute('content') + '\">');    }    var title = document.getElementById('activity-name');    if (title) {      parts.push('<h1>' + title.textContent.trim() + '</h1>');    }    var author = document.getElementById('js_name');    var date = document.getElementById('publish_time');    var meta = '';    if (author) meta += author.textContent.trim();    if (date) meta += ' ' + date.textContent.trim();    if (meta) parts.push('<p>' + meta.trim() + '</p>');    parts.push(article.innerHTML);    return parts.join('\\n');  }  document.querySelectorAll('script, style, noscript').forEach(function(s) { s.remove(); });  document.querySelectorAll('[style*=\"display:none\"], [style*=\"display: none\"], [hidden]').forEach(function(s) { s.remove(); });  return document.documentElement.outerHTML;})()",
            callback
        )
    }
}
