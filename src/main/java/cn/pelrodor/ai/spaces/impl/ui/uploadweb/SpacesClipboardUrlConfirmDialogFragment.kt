/*
 * Shows a bottom dialog that confirms a URL taken from the fragment arguments. It first displays
 * the URL itself with a default title, then tries to replace the title with one read from the
 * page. onViewReady starts a coroutine in lifecycleScope that runs a blocking OkHttp GET on an IO
 * dispatcher. That coroutine reads at most 64 KB of an HTML response, decodes it with the charset
 * named in Content-Type, and pulls out a title with the companion regex. Any failure yields null
 * and leaves the default title in place. onDestroy cancels that job, then invokes and clears
 * dismissCallback.
 */
package cn.pelrodor.ai.spaces.impl.ui.uploadweb

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding2.UploadWebBinding
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.spaces.impl.R
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import app.threading.MainDispatchers
import androidx.viewbinding.ViewBinding

class SpacesClipboardUrlConfirmDialogFragment : BaseDialogFragment() {

    companion object UploadWebCompanion {
        private const val TAG = "SpacesClipboardUrlConfirmDialogFragment"
        /**
         * One client is shared by every instance and is created on the first access to value.
         */
        val httpClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }
        /**
         * There are three alternatives, each capturing into its own group: og:title meta,
         * twitter:title meta, or the title element. The meta forms match only when property comes
         * before content and both use double quotes.
         */
        val titleRegex = Regex(
            """<meta\s+property="og:title"\s+content="([^"]+)"|<meta\s+property="twitter:title"\s+content="([^"]+)"|<title[^>]*>([^<]+)</title>""",
            RegexOption.IGNORE_CASE
        )

        fun unescapeHtmlEntities(s: String): String {
            // Only these five entities are decoded; others such as &nbsp; or numeric forms stay as
            // written.
            return s.replace("&amp;", "&")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&#39;", "'")
        }
    }

    var callback: ((String) -> Any?)? = null
    var dismissCallback: (() -> Unit)? = null

    /**
     * Held so that onDestroy can cancel a title fetch that is still running.
     */
    var fetchJob: Job? = null

    override fun onDestroy() {
        // Cancelling keeps the coroutine from writing to the status view after the fragment is
        // destroyed.
        fetchJob?.cancel()
        dismissCallback?.invoke()
        this.dismissCallback = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // Full width, as tall as its content, and anchored to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun getLayoutId(): Int = R.layout.spaces_clipboard_url_confirm_fragment

    override fun createAnimator(view: View): ViewBinding {
        val binding = UploadWebBinding.bind(view)
        // Exposes this fragment to the layout's data binding as its item variable.
        binding.setItem(this)
        binding.lifecycleOwner = this
        return binding
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Missing arguments or a missing key give an empty string. The request builder then throws
        // on it, and the catch turns that into a null title.
        val url = arguments?.getString("url_bundle_key").orEmpty()

        // 设置初始保底显示（URL 本身，穿插零宽字符避免系统识别 URL）
        (getBinding() as UploadWebBinding).actionView.text =
            url.toCharArray().joinToString("\u2060")
        (getBinding() as UploadWebBinding).statusView.text = getString(R.string.spaces_clipboard_url_title)

        // 异步请求网页 HTML，提取真实标题
        fetchJob = lifecycleScope.launch {
            // execute() blocks, so the whole request runs off the main thread. The result then
            // resumes on lifecycleScope's dispatcher, where the view is updated.
            val title = withContext(MainDispatchers.ioDispatcher) {
                try {
                    Log.d(TAG, "resolvePageTitle start: $url")
                    val request = Request.Builder()
                        .url(url)
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36")
                        .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                        .header("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8")
                        .header("Accept-Encoding", "identity")
                        .get()
                        .build()

                    // use closes the response and its body on every exit, including the early null
                    // returns.
                    httpClient.value.newCall(request).execute().use { response ->
                        Log.d(TAG, "response code=${response.code}, url=${response.request.url}")
                        if (!response.isSuccessful) {
                            Log.d(TAG, "response not successful: ${response.code}")
                            return@use null
                        }
                        val contentType = response.header("Content-Type").orEmpty()
                        Log.d(TAG, "Content-Type: $contentType")
                        // Non-HTML content types are skipped without reading the body.
                        if (!contentType.startsWith("text/html", ignoreCase = true)) {
                            Log.d(TAG, "not text/html, skip")
                            return@use null
                        }

                        val body = response.body ?: return@use null
                        val source = body.source()
                        // 展开逻辑主要在 <head>，读取前 64KB 即可
                        source.request(65536)
                        val byteCount = minOf(source.buffer.size, 65536L).toInt()
                        val bytes = source.buffer.snapshot(byteCount).toByteArray()
                        Log.d(TAG, "read ${bytes.size} bytes")

                        // 自动检测编码（简单处理，默认 UTF-8，部分中文站用 GBK）
                        val charsetStrOfTitle = contentType.let {
                            // For example, "text/html; charset=GBK" gives GBK, and a header with
                            // no charset parameter falls back to UTF-8.
                            Regex("""charset=([\w-]+)""", RegexOption.IGNORE_CASE).find(it)?.groupValues?.get(1)
                        } ?: "UTF-8"
                        // An unsupported charset name makes forName throw, which ends in a null
                        // title through the catch below.
                        val charset = Charset.forName(charsetStrOfTitle)
                        val html = String(bytes, charset)

                        Log.d(TAG, "html preview: ${html.take(200)}")
                        val match = titleRegex.find(html)
                        // groupValues[0] is the whole match, and the groups of alternatives that
                        // did not match are empty, so this picks the one that did. For example,
                        // <title>A &amp; B</title> gives ["", "", "A &amp; B"], which becomes "A &
                        // B". The earliest match in the text wins, not the first alternative.
                        val title = match?.groupValues?.drop(1)?.firstOrNull { it.isNotBlank() }
                        val cleaned = title?.trim()?.let { unescapeHtmlEntities(it) }
                        Log.d(TAG, "resolved title: $cleaned")
                        cleaned
                    }
                } catch (e: Throwable) {
                    // Catching Throwable covers network errors, bad URLs and unknown charsets
                    // alike, and each of them keeps the default title.
                    Log.e(TAG, "resolvePageTitle error", e)
                    null
                }
            }
            // 仅在取到非空标题时更新，否则保持默认标题
            if (!title.isNullOrBlank()) {
                (getBinding() as UploadWebBinding).statusView.text = title
            }
        }
    }
}
