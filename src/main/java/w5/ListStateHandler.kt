/*
 * Reacts to each ListState value by removing work left from the previous state, then showing or
 * hiding the empty and error views in the container. It shares a ListAnimationState with its
 * creator: animator holds the error task, pendingCallback the empty-view hide task, and
 * delayedTask the empty-view show task. Empty and error views appear after config.durationMs
 * through MainThread, or at once when that is zero, so a quick switch to another state can remove
 * the task before it runs.
 */
package w5

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.pelrodor.ai.common.ui.list.EmptyState
import cn.pelrodor.ai.common.ui.list.ErrorState
import cn.pelrodor.ai.common.ui.list.IdleState
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setVisible

/**
 * 处理 ListState 变化的动画逻辑
 */
class ListStateHandler (
    // ListAnimationState 是一个独立的类
    private val animationState: ListAnimationState,
    private val emptyView: View,
    private val errorView: View,
    private val loadingView: View?,
    private val container: ViewGroup,
    private val config: ListState.StateConfig,
) : (ListState?) -> Unit {

    /**
     * A null state, or any state not matched below, changes nothing.
     */
    override fun invoke(state: ListState?) {
        val currentState = animationState

        when (state) {
            is LoadingState -> {
                // Loading hides the empty and error views and drops every queued task, so a
                // delayed empty or error view cannot appear later over the loading phase.
                currentState.cancelPending(emptyView)
                currentState.cancelLoading(errorView)
                currentState.delayedTask?.let {
                    MainThread.run { removeCallbacks(it) }
                    currentState.delayedTask = null
                }
                loadingView?.setGone()
            }

            is IdleState -> {
                currentState.cancelLoading(errorView)
                currentState.delayedTask?.let {
                    MainThread.run { removeCallbacks(it) }
                    currentState.delayedTask = null
                }
                loadingView?.setGone()

                // The hide task is stored as pendingCallback and also run at once, so emptyView is
                // hidden during this call.
                currentState.cancelPending(emptyView)
                // 安排并立即执行 emptyView 的处理任务
                val displayCheck = Runnable { emptyView.setGone() }
                currentState.pendingCallback = displayCheck
                displayCheck.run()
            }

            else -> {
                // One duration delays both the empty view and the error view.
                val duration = config.durationMs
                when (state) {
                    is EmptyState -> {
                        currentState.cancelPending(emptyView)
                        currentState.cancelLoading(errorView)
                        // cancelLoading takes a nullable view, so a missing loadingView is just
                        // skipped.
                        currentState.cancelLoading(loadingView)
                        // The old show task is removed from the queue and then overwritten below,
                        // not set to null.
                        currentState.delayedTask?.let { MainThread.run { removeCallbacks(it) } }
                        val emptyAnim = Runnable { showEmpty(state) }
                        currentState.delayedTask = emptyAnim
                        // Example: with durationMs 300, the empty view appears 300 ms later unless
                        // a following state removes delayedTask first; with 0, it appears during
                        // this call.
                        if (duration == 0L) emptyAnim.run() else MainThread.run { postDelayed(emptyAnim, duration) }
                    }

                    is ErrorState -> {
                        currentState.cancelPending(emptyView)
                        currentState.delayedTask?.let {
                            MainThread.run { removeCallbacks(it) }
                            currentState.delayedTask = null
                        }
                        loadingView?.setGone()

                        // Removes any earlier error task before the new one takes its place in
                        // animator.
                        currentState.cancelLoading(errorView)

                        val errorAnim = Runnable { showError(state) }
                        currentState.animator = errorAnim
                        if (duration == 0L) errorAnim.run() else MainThread.run { postDelayed(errorAnim, duration) }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Puts the view into the container if it is not there yet, full size over the list, with the
     * configured background, and shows it.
     */
    private fun showInContainer(view: View) {
        // A view that already has a parent, in this container or any other, is not added again.
        if (view.parent == null) {
            container.addView(view, MATCH_PARENT, MATCH_PARENT)
        }
        // config.colorRes is resolved as a color resource against the view's own context on each
        // show.
        view.setBackgroundColor(ContextCompat.getColor(view.context, config.colorRes))
        view.setVisible()
    }

    private fun showEmpty(state: EmptyState) {
        showInContainer(emptyView)
        // The safe calls skip child views that are missing, so a layout without these ids still
        // shows.
        emptyView.findViewById<TextView>(R.id.commonListEmptyTv)?.text = state.title
        // The config's first value is no drawable id: its callers pass the state views' offset
        // (SpacesFragment, SpacesChatHistoryFragment) or 0 (the save-to-space list).
        val icon = state.icon
        emptyView.findViewById<ImageView>(R.id.commonListEmptyIv)?.setImageDrawable(icon)
    }

    private fun showError(state: ErrorState) {
        showInContainer(errorView)
        errorView.findViewById<TextView>(R.id.retryText)?.text = state.title
        errorView.findViewById<ImageView>(R.id.retryImage)?.setImageDrawable(state.icon)
        // The retry button is hidden when showRefresh is false, but its click listener is replaced
        // on every error either way.
        errorView.findViewById<View>(R.id.retryBtn)?.apply {
            visibility = if (state.showRefresh) View.VISIBLE else View.GONE
            setOnClickListener { state.onRefresh() }
        }
    }
}
