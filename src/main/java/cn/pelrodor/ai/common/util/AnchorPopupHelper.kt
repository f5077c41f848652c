package cn.pelrodor.ai.common.util

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Popups anchored to a list row: the row being acted on, the popup's view and a dimming mask over
 * the page while it shows. (Written for the spaces search page's "delete" menu; other pages add
 * what they show.)
 */
object AnchorPopupHelper {
    /** The dimming view over the page while an anchored popup shows; removed when it closes. */
    var maskView: View? = null

    /** The view the current popup is anchored to. */
    var anchorView: View? = null

    /** The current popup's content view. */
    var popupView: View? = null

    /** The row the user acted on last. */
    var currentView: View? = null

    /**
     * Shows a one-row "delete" menu below [anchor] over a dimming mask. The row's click listener
     * comes from [onDelete], which gets the popup so it can close it.
     */
    fun showDeleteMenu(anchor: View, onDelete: (PopupWindow) -> View.OnClickListener) {
        val context = anchor.context
        val row = TextView(context).apply {
            text = context.getString(R.string.spaces_file_delete_confirm)
            setTextColor(Color.parseColor("#FFF0524A"))
            textSize = 15f
            setPadding(AndroidUtils.dpIntToPx(20), AndroidUtils.dpIntToPx(12), AndroidUtils.dpIntToPx(20), AndroidUtils.dpIntToPx(12))
            setBackgroundColor(Color.WHITE)
        }
        val popup = PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        row.setOnClickListener(onDelete(popup))
        val decor = (context as? Activity)?.window?.decorView as? ViewGroup
        if (decor != null) {
            val mask = View(context).apply { setBackgroundColor(Color.parseColor("#33000000")) }
            decor.addView(mask, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            maskView = mask
        }
        popup.setOnDismissListener {
            maskView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            maskView = null
            anchorView = null
            popupView = null
            currentView = null
        }
        anchorView = anchor
        popupView = row
        currentView = anchor
        popup.showAsDropDown(anchor, 0, 0, Gravity.END)
    }
}
