package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.webkit.WebView
import android.webkit.WebViewClient
import cn.pelrodor.ai.common.doc.DocType

/**
 * Web client of the document viewer page. When a PDF page has loaded, it asks the page for its
 * page count (the viewer sets window.pageCount) and shows it; an empty answer is asked again once.
 */
class PdfPageWebViewClient(
    private val docType: DocType,
    private val activity: DocumentPreviewActivity,
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (docType == DocType.PDF) {
            view.evaluateJavascript(PAGE_COUNT_SCRIPT, DocumentPageCountRetryCallback(activity, view))
        }
    }

    companion object {
        /** Evaluates to the page count, 0 while it is not known. */
        const val PAGE_COUNT_SCRIPT = "(window.pageCount || 0)"
    }
}
