/*
 * Shows a generated document full screen, using the title, kind, content URL and preview JSON that
 * the companion launcher puts in the intent extras. A slides document with a non-empty JSON list
 * of page image URLs is shown as a vertical list of images loaded with Glide. Any other case with
 * a content URL loads a bundled asset viewer page in a WebView, passing the document URL as its
 * file query parameter. The extra keys written by start must match the ones onCreate reads. The
 * WebView is kept in a field so onDestroy can detach and destroy it; the image-list path never
 * sets that field.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.notebook.impl.R
import app.databinding2.DocViewerBinding
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

import com.bumptech.glide.Glide
import com.google.gson.Gson

import java.net.URLEncoder

class DocumentPreviewActivity : BaseActivity() {

    private lateinit var binding: DocViewerBinding

    private var webView: WebView? = null

    /**
     * onCreate overwrites this from the doc_kind extra, and a missing extra gives "report", not
     * this initial value.
     */
    private var docKind: String = "slides"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DocViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The launcher accepts a nullable docKind, and a null value stored there also ends up as
        // "report" here.
        docKind = intent.getStringExtra("doc_kind") ?: "report"
        val previewPagesJson = intent.getStringExtra("doc_preview_json") ?: ""
        val contentUrl = intent.getStringExtra("doc_content_url") ?: ""

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Content draws behind the status bar, so the spacer's height is set to the status bar
        // inset's top to push the header below it; the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.statusBarSpacer) { v, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.LayoutParams> { height = sb.top }
            insets
        }

        binding.docTitle.text = intent.getStringExtra("doc_title") ?: getString(R.string.nb_doc_preview_title)

        // Any unrecognised kind is labelled as a report.
        binding.docKindLabel.text = getString(
            when (docKind) {
                "report" -> R.string.nb_doc_kind_report
                "translate" -> R.string.nb_doc_kind_translate
                "slides" -> R.string.nb_doc_kind_slides
                else -> R.string.nb_doc_kind_report
            }
        )

        binding.btnBack.setOnClickListener { finish() }
        // The page count and its dot start hidden, and only the slide list path calls
        // showPageCount to reveal them.
        binding.docPageCount.visibility = View.GONE
        binding.docPageCountDot.visibility = View.GONE

        // slides 优先用 previewPages 渲染
        if (docKind == "slides" && previewPagesJson.isNotEmpty()) {
            // Malformed JSON gives an empty list, so control falls through to the content URL path
            // below.
            val previewPages = try {
                val type = object : com.google.gson.reflect.TypeToken<List<String>>() {}.type
                Gson().fromJson<List<String>>(previewPagesJson, type)
            } catch (_: Exception) {
                emptyList<String>()
            }
            if (previewPages.isNotEmpty()) {
                showPageCount(previewPages.size)
                val rv = androidx.recyclerview.widget.RecyclerView(this).apply {
                    layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                        this@DocumentPreviewActivity,
                        androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                        false
                    )
                    adapter = PreviewSlideAdapter(previewPages)
                    clipToPadding = false
                    // 12dp is converted to pixels, so a density of 2.0 gives 24 px. With
                    // clipToPadding off, items scroll into the padding instead of being clipped at
                    // it.
                    val pad = (12 * resources.displayMetrics.density).toInt()
                    setPadding(pad, pad, pad, pad)
                }
                binding.contentArea.addView(
                    rv,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Returning here skips the WebView path, so webView stays null and onDestroy has
                // nothing to release.
                return
            }
        }

        if (contentUrl.isNotEmpty()) {
            // Translate documents, or documents without preview JSON, use contentUrl directly.
            // Otherwise the first non-empty preview entry replaces it; for example, a report with
            // preview JSON ["a.pdf"] loads a.pdf. Parse failures and empty lists fall back to
            // contentUrl.
            val realUrl = if (docKind == "translate" || previewPagesJson.isBlank()) {
                contentUrl
            } else {
                try {
                    val list: List<String>? = Gson().fromJson(
                        previewPagesJson,
                        object : com.google.gson.reflect.TypeToken<List<String>>() {}.type
                    )
                    list?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: contentUrl
                } catch (_: Exception) {
                    contentUrl
                }
            }

            // 根据 URL 路径后缀判断 DocType
            val path = realUrl.lowercase().substringBefore("?").substringBefore("#")
            // The path is lower-cased and stripped of its query and fragment before matching, so
            // "Doc.PDF?x=1" counts as .pdf. Anything unrecognised is treated as PDF.
            val docType = when {
                path.endsWith(".pdf") -> DocType.PDF
                path.endsWith(".docx") || path.endsWith(".doc") -> DocType.WORD
                path.endsWith(".md") || path.endsWith(".markdown") -> DocType.MD
                path.endsWith(".txt") -> DocType.TXT
                path.endsWith(".pptx") || path.endsWith(".ppt") -> DocType.PPT
                else -> DocType.PDF
            }

            // 编码 URL 作为 file 参数
            val encodedUrl = URLEncoder.encode(realUrl, "UTF-8")
            // PPT is detected but has no viewer of its own, so it opens pdf/viewer.html like
            // unknown types. PDF uses viewer_low.html when WebNavigator reports a version code
            // below 88.
            val viewerPath = when (docType) {
                DocType.PDF -> if ((ServiceRegistry.firstOf(WebNavigator::class.java).getVersionCode() < 88)) "pdf/viewer_low.html" else "pdf/viewer.html"
                DocType.WORD -> "word/viewer.html"
                DocType.MD -> "md/viewer.html"
                DocType.TXT -> "txt/viewer.html"
                else -> "pdf/viewer.html"
            }
            // The URL was encoded first, so its own ? and & characters stay inside the file
            // parameter instead of splitting the asset page's query.
            val pageUrl = "file:///android_asset/$viewerPath?file=$encodedUrl"

            val view = WebView(this).apply {
                settings.javaScriptEnabled = true
                settings.allowFileAccess = false
                settings.allowFileAccessFromFileURLs = true
                settings.allowUniversalAccessFromFileURLs = true
                settings.domStorageEnabled = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                // Pinch zoom is handled by the WebView itself, with the on-screen zoom buttons
                // hidden.
                settings.builtInZoomControls = true
                settings.displayZoomControls = false
                settings.setSupportZoom(true)
                settings.mixedContentMode =
                    android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                webViewClient = PdfPageWebViewClient(docType, this@DocumentPreviewActivity)
                webChromeClient = WebChromeClient()
            }
            view.loadUrl(pageUrl)
            // The WebView is kept so onDestroy can stop and destroy it.
            webView = view
            binding.contentArea.addView(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

    }

    /**
     * Fills nb_doc_page_count with count and shows both the count and its separator dot.
     */
    fun showPageCount(count: Int) {
        binding.docPageCount.text = getString(R.string.nb_doc_page_count, count)
        binding.docPageCount.visibility = View.VISIBLE
        binding.docPageCountDot.visibility = View.VISIBLE
    }

    /**
     * Builds one full-width ImageView per preview URL, and Glide loads the URL for each position
     * when that row is bound.
     */
    private inner class PreviewSlideAdapter(
        private val items: List<String>
    ) : androidx.recyclerview.widget.RecyclerView.Adapter<PreviewSlideAdapter.SlideViewHolder>() {

        inner class SlideViewHolder(val imageView: android.widget.ImageView) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(imageView)

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): SlideViewHolder {
            val iv = android.widget.ImageView(parent.context).apply {
                layoutParams = android.view.ViewGroup.MarginLayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Equal 6dp top and bottom margins leave a 12dp gap between neighbouring
                    // slides.
                    val m = (6 * resources.displayMetrics.density).toInt()
                    setMargins(0, m, 0, m)
                }
                // With the height set to WRAP_CONTENT, adjustViewBounds makes each image's height
                // follow its aspect ratio at full width.
                adjustViewBounds = true
                scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                setBackgroundColor(context.getColor(R.color.nb_bg))
            }
            return SlideViewHolder(iv)
        }

        override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
            // A recycled holder starts a new Glide request into the same ImageView, which replaces
            // any earlier request for that view.
            Glide.with(holder.imageView.context)
                .load(items[position])
                .into(holder.imageView)
        }

        override fun getItemCount(): Int = items.size
    }

    companion object DocumentPreviewLauncher {
        /**
         * Writes the extras onCreate reads; an empty previewJson sends the document straight to
         * the content URL path.
         */
        fun start(
            context: Context,
            title: String,
            docKind: String?,
            creationId: String,
            contentUrl: String,
            previewJson: String = ""
        ) {
            val intent = Intent(context, DocumentPreviewActivity::class.java).apply {
                putExtra("doc_title", title)
                putExtra("doc_kind", docKind)
                putExtra("creation_id", creationId)
                putExtra("doc_content_url", contentUrl)
                putExtra("doc_preview_json", previewJson)
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The WebView is detached and stopped before destroy(), and the field is cleared before
     * super.onDestroy runs.
     */
    override fun onDestroy() {
        webView?.let {
            binding.contentArea.removeView(it)
            it.stopLoading()
            it.destroy()
        }
        webView = null
        super.onDestroy()
    }
}
