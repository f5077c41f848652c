/*
 * Overlay that lists icon options in a vertical RecyclerView. An item click is only forwarded to
 * itemClickCallback, and the selection flags are left alone. A touch-down anywhere on the root
 * dismisses the overlay. On dismiss it reports the first selected item, else the first item, else
 * null.
 */
package cn.pelrodor.ai.common.ui.view

import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ViewUtils

class SingleOptionIconView(
    activity: FragmentActivity
) : ConstraintLayout(activity) {

    private var adapter: IconOptionAdapter? = null
    var dismissCallback: ((IconOption?) -> Unit)? = null

    var itemClickCallback: ((IconOption?) -> Unit)? = null
    private var contentView: View? = null

    init {
        inflate(activity, R.layout.view_single_option_icon, this)
        // Touching outside the options closes the view
        findViewById<View>(R.id.root)?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismiss()
            }
            // Returning true consumes every touch on the root, not just ACTION_DOWN.
            true
        }

        findViewById<RecyclerView>(R.id.rv)?.apply {
            this@SingleOptionIconView.adapter = IconOptionAdapter { adapter, model ->

                itemClickCallback?.invoke(model)
            }
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(OptionItemDecoration())
            this.adapter = this@SingleOptionIconView.adapter
        }

        contentView = findViewById(R.id.cv)
    }

    private fun getChosenOption(): IconOption? {
        // With items [A, B(selected)] this gives B; with no item selected it gives A; with an
        // empty or missing adapter it gives null.
        return adapter?.items?.firstOrNull { it.selected }
            ?: adapter?.items?.firstOrNull()
    }

    fun dismiss() {
        // The view is detached before the callback runs, so the callback sees it already gone.
        ViewUtils.removeFromParent(this)
        dismissCallback?.invoke(getChosenOption())
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }


}
