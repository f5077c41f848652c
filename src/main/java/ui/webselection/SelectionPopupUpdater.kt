/*
 * Receives the selected text from page JavaScript and shows, moves or dismisses the selection
 * popup. Usable text first shifts the popup's top by how far the page has scrolled since the
 * anchor was set. It then sizes the popup to the given offsets or to a wide panel, shows it, and
 * publishes the text to pendingCallback. Any other text dismisses the popup and clears the
 * selection state.
 */
package ui.webselection

import android.view.Gravity
import android.webkit.WebView
import android.widget.PopupWindow
import app.core.AppHolder
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import floating2.ScreenUtils
import kotlin.jvm.internal.Ref

class SelectionPopupUpdater(
    private val offsetX: Int,
    private val offsetY: Int,
    private val webView: WebView,
    private val popupWindow: PopupWindow,
    private val topRef: Ref.DoubleRef,
    private val leftRef: Ref.DoubleRef,
    private val selectionState: SelectionState
) : (String) -> Unit {
    override fun invoke(selectedText: String) {
        // Rejects empty and blank text, the literal "null" that evaluateJavascript returns for no
        // value, and text that is only quotes, such as "\"\"".
        if (selectedText.isNotEmpty() && selectedText != "null" &&
            !selectedText.trim().isEmpty() && selectedText.replace("\"", "").isNotEmpty()) {

            if (selectionState.anchorY != Int.MIN_VALUE) {
                // With scrollY 500 and anchorY 300, top drops by dpToPx(200). The Ref is changed
                // in place, so each call subtracts from what the previous one left.
                topRef.element = topRef.element - AndroidUtils.dpToPx(
                    selectionState.scrollY.toFloat() - selectionState.anchorY
                ).toDouble()
            }

            if (selectionState.state == 0) {
                // In state 0 the popup sits at left/top with offsetX as width and offsetY as
                // height.
                popupWindow.update(leftRef.element.toInt(), topRef.element.toInt(), offsetX, offsetY)
            } else {
                val screenSize = ScreenUtils.getAdjustedScreenWidth(
                    AppHolder.getInstance() as FlowApplication
                )
                val realSize = ScreenUtils.getRealScreenSize(
                    AppHolder.getInstance() as FlowApplication
                )
                // Otherwise it is a panel 20dp in from the left, screen width less 40dp wide, and
                // 35% of the real screen height tall: 2400 px gives 840.
                popupWindow.update(
                    AndroidUtils.dpIntToPx(20),
                    topRef.element.toInt(),
                    screenSize - AndroidUtils.dpIntToPx(20) * 2,
                    (realSize.y * 0.35).toInt()
                )
            }

            val x = if (selectionState.state == 0) leftRef.element.toInt()
                    else AndroidUtils.dpIntToPx(20)
            val y = topRef.element.toInt()
            popupWindow.showAtLocation(webView, Gravity.NO_GRAVITY, x, y)

            // The text is published only after the popup is shown.
            selectionState.pendingCallback?.let { it.postOrSetValue(selectedText) }
        } else {
            // Dismissing also resets state and params, so the next selection starts from state 0
            // without old bounds.
            popupWindow.dismiss()
            selectionState.dismissCallback?.invoke()
            selectionState.state = 0
            selectionState.params = null
        }
    }
}
