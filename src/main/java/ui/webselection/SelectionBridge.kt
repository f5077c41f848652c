/*
 * Receives selection and scroll events from page JavaScript and records them in a shared
 * SelectionState. onTextSelected moves to the main thread and asks the page for the bounding
 * rectangle of the current selection. It sets the scroll anchor on the first selection and stores
 * the text with its bounds as params. onWebViewScroll records the page's scroll position, which
 * SelectionPopupUpdater compares with the anchor. PDF documents are not measured.
 */
package ui.webselection

import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.MainThread
import org.json.JSONObject

class SelectionBridge(
    private val selectionState: SelectionState,
    private val menu: () -> Any?,
    private val webView: WebView
) {
    @JavascriptInterface
    fun onTextSelected(selectedText: String?) {
        // JavaScript interface calls arrive on a WebView background thread, while
        // evaluateJavascript and hitTestResult must be used on the main thread, so the work is
        // posted.
        MainThread.mainHandler.post(
            Runnable {
            try {
                // For PDF documents nothing is measured and no params are stored.
                if (selectionState.docType != DocType.PDF) {
                    webView.evaluateJavascript(
                        "javascript:(function() {return document.getSelection().getRangeAt(0).getBoundingClientRect();})();",
                        ValueCallback<String> { value ->
                            if (value != null && value != "null") {
                                val obj = JSONObject(value)
                                // Each bound goes through AndroidUtils.pxToDp and is cut to an
                                // Int, dropping fractions.
                                val left = AndroidUtils.pxToDp(obj.getDouble("left").toFloat()).toInt()
                                val top = AndroidUtils.pxToDp(obj.getDouble("top").toFloat()).toInt()
                                val bottom = AndroidUtils.pxToDp(obj.getDouble("bottom").toFloat()).toInt()
                                val width = AndroidUtils.pxToDp(obj.getDouble("width").toFloat()).toInt()
                                val height = AndroidUtils.pxToDp(obj.getDouble("height").toFloat()).toInt()

                                // Int.MIN_VALUE means no anchor yet. For hit types other than 1, 8
                                // and 7, state resets and anchorY takes the scroll position in dp,
                                // so no params are stored on this call.
                                if (selectionState.anchorY == Int.MIN_VALUE) {
                                    val hit = webView.hitTestResult
                                    if (hit.type != 1 && hit.type != 8 && hit.type != 7) {
                                        selectionState.state = 0
                                        selectionState.anchorY = AndroidUtils.pxToDp(
                                            webView.scrollY.toFloat()
                                        ).toInt()
                                        return@ValueCallback
                                    }
                                    selectionState.scrollY = AndroidUtils.pxToDp(
                                        webView.scrollY.toFloat()
                                    ).toInt()
                                    // The anchor starts equal to scrollY, so
                                    // SelectionPopupUpdater's shift of scrollY - anchorY is 0
                                    // until onWebViewScroll reports a new position.
                                    selectionState.anchorY = selectionState.scrollY
                                }
                                // Without selected text, no params are stored.
                                if (selectedText == null) return@ValueCallback
                                // Each call replaces params, so it holds only the latest
                                // selection.
                                selectionState.params = WebTextSelectionParams(
                                    selectedText = selectedText,
                                    topPx = top.toDouble(),
                                    leftPx = left.toDouble(),
                                    bottomPx = bottom.toDouble(),
                                    widthPx = width.toDouble(),
                                    heightPx = height.toDouble()
                                )
                            } else {
                                selectionState.state = 0
                                // Here scrollY is stored without the pxToDp conversion used on the
                                // other path.
                                selectionState.anchorY = webView.scrollY
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                // Only exceptions thrown while posting the script are caught here; the callback
                // runs later, outside this try.
                e.printStackTrace()
            }
        })
    }

    @JavascriptInterface
    fun onWebViewScroll(scrollY: Int) {
        // Stores the page's value as given, without unit conversion.
        selectionState.scrollY = scrollY
    }
}
