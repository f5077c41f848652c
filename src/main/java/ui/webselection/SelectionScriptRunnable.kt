/*
 * Runs a script that reads the page's current selection text and hands the result to a
 * SelectionPopupUpdater built from the same constructor arguments. The updater runs when the
 * script result arrives, not inside run().
 */
package ui.webselection

import android.webkit.WebView
import android.widget.PopupWindow
import cn.pelrodor.ai.common.util.StringValueCallback
import kotlin.jvm.internal.Ref

class SelectionScriptRunnable(
    private val offsetX: Int,
    private val offsetY: Int,
    private val webView: WebView,
    private val popupWindow: PopupWindow,
    private val topRef: Ref.DoubleRef,
    private val leftRef: Ref.DoubleRef,
    private val selectionState: SelectionState
) : Runnable {
    /**
     * Must be called on the main thread, as evaluateJavascript requires.
     */
    override fun run() {
        webView.evaluateJavascript(
            "javascript:(function() { var text = window.getSelection().toString(); return text; })();",
            StringValueCallback(
                SelectionPopupUpdater(
                    offsetX,
                    offsetY,
                    webView,
                    popupWindow,
                    topRef,
                    leftRef,
                    selectionState
                )
            )
        )
    }
}
