/*
 * Popup list that keeps a single selected option. Tapping an item marks only that item and
 * dismisses about 100 ms later. showOptions replaces the list, stores the dismiss callback and
 * hides the content until a ShowOptionsRunnable, posted on the content with the anchor, runs.
 * While attached, the view is registered on the default EventBus and dismisses on any
 * BackPressEvent not yet handled. Dismissing removes the view and reports the chosen option or a
 * fallback.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ViewUtils
import events.BackPressEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SingleOptionView(
    context: Context
) : ConstraintLayout(context) {

    private var adapter: OptionAdapter? = null
    var dismissCallback: ((Option?) -> Unit)? = null
    private var contentView: View? = null

    init {
        inflate(context, R.layout.view_single_option, this)
        findViewById<View>(R.id.root)?.setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rv)?.apply {
            this@SingleOptionView.adapter = OptionAdapter { adapter, model ->
                adapter?.items?.forEach {
                    it.selected = false
                }
                model?.selected = true
                adapter?.notifyDataSetChanged()
                postDelayed({
                    // If the view was already removed (for example by a root click), this skips a
                    // second dismiss and a second callback.
                    if (this@SingleOptionView.parent != null) dismiss()
                }, 100)

            }
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(OptionItemDecoration())
            this.adapter = this@SingleOptionView.adapter
        }

        contentView = findViewById(R.id.cv)
    }

    private fun getChosenOption(): Option? {
        // With no item selected this falls back to the first item; with an empty list it gives
        // null.
        return adapter?.items?.firstOrNull { it.selected }
            ?: adapter?.items?.firstOrNull()
    }

    fun dismiss() {
        ViewUtils.removeFromParent(this)
        dismissCallback?.invoke(getChosenOption())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering in onDetachedFromWindow keeps the subscription to the
        // time the view is on screen.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPress(backPressEvent: BackPressEvent) {
        if (!backPressEvent.handled) {
            dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun showOptions(
        data: ArrayList<Option>,
        autoDismiss: Boolean,
        anchor: TextView?,
        callback: ((Option?) -> Unit)?
    ) {
        // The adapter's list is refilled in place; with no adapter the new data is ignored.
        adapter?.items?.apply {
            clear()
            addAll(data)
        }
        adapter?.notifyDataSetChanged()
        dismissCallback = callback
        contentView?.apply {
            // INVISIBLE, unlike GONE, still takes part in layout while the content waits for the
            // posted runnable.
            visibility = View.INVISIBLE
            post(ShowOptionsRunnable(anchor, this, autoDismiss, this@SingleOptionView))
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
