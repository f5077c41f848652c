package w5

import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.compat.f_2
import androidx.camera.core.q0_2
import cn.pelrodor.ai.common.ui.list.EmptyState
import cn.pelrodor.ai.common.ui.list.ErrorState
import cn.pelrodor.ai.common.ui.list.IdleState
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.setGone
import com.facebook.react.devsupport.b_2

/**
 * 处理 ListState 变化的动画逻辑
 */
class ListStateHandler (
    // ListAnimationState 是一个独立的类
    private val animationState: ListAnimationState,
    private val emptyView: View,
    private val loadingView: View,
    private val errorView: View,
    private val container: ViewGroup,
    private val config: ListState.StateConfig,
) : (ListState?) -> Unit {

    /**
     * Each branch first removes tasks queued by earlier states, so a late post cannot change views
     * for a state that has already passed.
     */
    override fun invoke(state: ListState?) {
        val currentState = animationState

        when (state) {
            is LoadingState -> {
                // Loading clears all three task slots and hides the empty and error views.
                currentState.cancelPending(emptyView)
                currentState.cancelLoading(loadingView)
                currentState.delayedTask?.let {
                    MainThread.run { removeCallbacks(it) }
                    currentState.delayedTask = null
                }
                errorView.setGone()
            }

            is IdleState -> {
                currentState.cancelLoading(loadingView)
                currentState.delayedTask?.let {
                    MainThread.run { removeCallbacks(it) }
                    currentState.delayedTask = null
                }
                errorView.setGone()

                // The check is stored before it runs, so the next state's cancelPending can remove
                // it from the queue.
                currentState.cancelPending(emptyView)
                // 安排并立即执行 emptyView 的处理任务
                val displayCheck =
                    q0_2(container, emptyView, currentState, config, 3)
                currentState.pendingCallback = displayCheck
                displayCheck.run()
            }

            else -> {
                // A zero duration runs the task synchronously. Otherwise it is posted durationMs
                // later.
                val duration = config.durationMs
                // Null falls through here without touching any view.
                when (state) {
                    is EmptyState -> {
                        currentState.cancelPending(emptyView)
                        currentState.cancelLoading(loadingView)
                        currentState.cancelLoading(errorView)
                        val emptyAnim = b_2(container, errorView, config, state, 3)
                        // Stored so that a following Loading, Idle or Error state can remove it
                        // before it runs.
                        currentState.delayedTask = emptyAnim
                        if (duration == 0L) emptyAnim.run() else MainThread.run { postDelayed(emptyAnim, duration) }
                    }

                    is ErrorState -> {
                        currentState.cancelPending(emptyView)
                        // Error drops the queued Empty task, so it cannot run after the error
                        // task.
                        currentState.delayedTask?.let {
                            MainThread.run { removeCallbacks(it) }
                            currentState.delayedTask = null
                        }
                        errorView.setGone()

                        currentState.cancelLoading(loadingView)

                        val errorAnim = f_2(container, loadingView, config, state, 5)
                        // Kept in animator so that cancelLoading can remove it while it is still
                        // pending.
                        currentState.animator = errorAnim
                        if (duration == 0L) errorAnim.run() else MainThread.run { postDelayed(errorAnim, duration) }
                    }
                }
            }
        }
    }
}
