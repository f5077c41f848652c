/*
 * Handles the first page-count result from the WebView. A positive integer goes straight to
 * showPageCount. Anything else schedules one more run of the same script 1.5 seconds later, and
 * that result goes to a DocumentPageCountCallback, which does not retry again.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public final class DocumentPageCountRetryCallback implements ValueCallback<String> {
    public final DocumentPreviewActivity activity;
    public final WebView webView;

    public DocumentPageCountRetryCallback(DocumentPreviewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onReceiveValue(String value) {
        String raw = value;
        Integer parsed;
        int pages;
        if (raw != null && (parsed = kotlin.text.StringsKt.toIntOrNull(raw)) != null) {
            pages = parsed;
        } else {
            pages = 0;
        }
        // The delayed lambda captures this local, so the follow-up callback reports to the same
        // activity.
        DocumentPreviewActivity activity = this.activity;
        if (pages > 0) {
            activity.showPageCount(pages);
        } else {
            // Page count not available yet; ask again later
            View webView = this.webView;
            webView.postDelayed(() -> this.webView.evaluateJavascript(PdfPageWebViewClient.PAGE_COUNT_SCRIPT, new DocumentPageCountCallback(activity)), 1500L);
        }
    }
}
