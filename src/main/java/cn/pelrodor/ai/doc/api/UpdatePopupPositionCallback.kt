/*
 * Shows or hides a PopupWindow over a WebView each time a text selection is reported. It reads and
 * updates the shared PopupState, and it changes popupY in place, so the vertical offset carries
 * over from one call to the next. Mode 0 places a fixed-size popup at the stored x; any other mode
 * uses a wide panel 20dp from the left.
 */
package cn.pelrodor.ai.doc.api

import android.view.Gravity
import android.webkit.WebView
import android.widget.PopupWindow
import app.core.AppHolder
import cn.pelrodor.ai.common.ui.view.floating.utils.FloatingUtils
import cn.pelrodor.ai.common.util.LiveDataCombiner
import cn.pelrodor.ai.common.util.dpToPx
import kotlin.jvm.internal.Ref

class UpdatePopupPositionCallback(
    private val popupWindow: PopupWindow,
    private val popupState: PopupState,
    private val popupY: Ref.DoubleRef,
    private val popupX: Ref.DoubleRef,
    private val popupViewWidth: Int,
    private val popupViewHeight: Int,
    private val webView: WebView
) : (String) -> Unit {
    override fun invoke(selectedText: String) {
        // A selection counts as blank if it is empty, the text "null", whitespace only, or nothing
        // but double quotes (a selection of two quote characters, for example).
        if (selectedText.isEmpty() || selectedText == "null" || selectedText.trim()
                .isEmpty() || selectedText.replace("\"", "").isEmpty()
        ) {
            popupWindow.dismiss()
            popupState.onDismiss?.invoke()
            popupState.mode = 0
            popupState.anchorView = null
        } else {
            // Int.MIN_VALUE marks a scroll that was never recorded. Otherwise the popup moves up
            // by the difference: selectionY 300 and scrollY 100 subtract dpToPx(200).
            if (popupState.scrollY != Int.MIN_VALUE) popupY.element -=
                dpToPx(popupState.selectionY - popupState.scrollY.toFloat())
            if (popupState.mode == 0) popupWindow.update(
                popupX.element.toInt(), popupY.element.toInt(), popupViewWidth, popupViewHeight
            )
            else popupWindow.update(
                dpToPx(20),
                popupY.element.toInt(),
                (FloatingUtils.width(AppHolder.getInstance()) - dpToPx(20) * 2),
                (FloatingUtils.size(AppHolder.getInstance()).y * 0.35).toInt()
            )
            popupWindow.showAtLocation(
                webView,
                Gravity.NO_GRAVITY,
                if (popupState.mode == 0) popupX.element.toInt() else dpToPx(20),
                popupY.element.toInt()
            )
            // The selection is emitted only when a lifecycle owner is set.
            popupState.lifecycleOwner?.let { owner ->
                LiveDataCombiner.emit(owner, selectedText)
            }
        }
    }
}
