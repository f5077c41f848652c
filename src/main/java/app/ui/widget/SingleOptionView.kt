/*
 * Shows a one-level single-choice menu below an anchor and reports the picked option through
 * onSelected when it goes away. show loads the adapter and positions the card after layout. A row
 * tap marks that option chosen and calls dismiss, which removes the view and reports
 * getChosenOption. A keyboard-hidden event received while attached also dismisses.
 */
package app.ui.widget

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.KeyboardStatusChangeEvent
import cn.pelrodor.ai.account.impl.login.onekey.IndexedClickListener
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.removeFromParent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SingleOptionView(context: Context) : ConstraintLayout(context) {
    val container: View?
    var adapter: SingleOptionAdapter? = null

    var onSelected: ((OptionModel?) -> Unit)? = null

    init {
        inflate(context, R.layout.view_single_option, this)

        findViewById<View>(R.id.root)?.setOnClickListener(IndexedClickListener(this, 20))
        val rvView = findViewById<RecyclerView?>(R.id.rv)
        rvView?.also { rv ->
            adapter = SingleOptionAdapter { option ->
                // The tapped option becomes the only chosen one, and dismiss reports it.
                adapter?.items?.forEach { it.isChosen = it == option }
                dismiss()
            }
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.addItemDecoration(TopSpacingDecoration())
            rv.adapter = adapter
        }
        container = findViewById<View?>(R.id.cv)
    }

    /**
     * Returns the first chosen item, or the first item when none is chosen; null when the list is
     * empty or there is no adapter.
     */
    private fun getChosenOption(): OptionModel? {
        adapter?.items?.forEach {
            if (it.isChosen) {
                return it
            }
        }
        return adapter?.items?.firstOrNull()
    }

    /**
     * Removes the view first, then reports; nothing is reported if show never set onSelected.
     */
    fun dismiss() {
        removeFromParent()
        onSelected?.invoke(getChosenOption())
    }

    fun show(data: ArrayList<OptionModel>, visible: Boolean, anchor: View?, onSelected: ((OptionModel?) -> Unit)?) {
        adapter?.items?.clear()
        // Items are added by reference, so isChosen changes from taps land on the caller's
        // objects.
        adapter?.items?.addAll(data)
        adapter?.notifyDataSetChanged()

        this.onSelected = onSelected

        container?.apply {
            visibility = INVISIBLE
            // Waits for layout, then sets translationY to the anchor's bottom minus this view's
            // top, both in window coordinates.
            post {
                // Placed just below the anchor, then shown.
                if (anchor != null) {
                    val anchorPos = IntArray(2)
                    val ownPos = IntArray(2)
                    anchor.getLocationInWindow(anchorPos)
                    this@SingleOptionView.getLocationInWindow(ownPos)
                    translationY = (anchorPos[1] + anchor.height - ownPos[1]).toFloat()
                }
                visibility = VISIBLE
            }
        }
    }

    /**
     * Paired with the unregister on detach, so the keyboard-hidden event dismisses only while the
     * view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPress(e: KeyboardStatusChangeEvent) {
        if (!e.isShow) {
            dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
