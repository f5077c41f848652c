/*
 * Turns the string a WebView script evaluation returns into a page count, and passes it to the
 * preview activity only when it is positive.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer;

import android.webkit.ValueCallback;

public final class DocumentPageCountCallback implements ValueCallback<String> {
    public final DocumentPreviewActivity activity;

    public DocumentPageCountCallback(DocumentPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        String raw = value;
        Integer parsed;
        int pages;
        // A bare "12" parses to 12, while null or non-numeric text becomes 0 and is dropped by the
        // check below.
        if (raw != null && (parsed = kotlin.text.StringsKt.toIntOrNull(raw)) != null) {
            pages = parsed;
        } else {
            pages = 0;
        }
        if (pages > 0) {
            activity.showPageCount(pages);
        }
    }
}
