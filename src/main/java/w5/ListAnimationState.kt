/*
 * Holds the queued main-thread runnables of a list's state views, so that ListStateHandler can
 * remove one before it schedules the next.
 */
package w5

import android.content.Context
import android.view.View
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.setGone

class ListAnimationState {
    lateinit var context: Context
    var animator: Runnable? = null // Error 状态的延时任务
    var pendingCallback: Runnable? = null// Idle 状态的任务
    var delayedTask: Runnable? = null // Empty 状态的延时任务

    fun cancelLoading(view: View?) {
        // Removes the task from the main-thread queue and clears it, then hides the view even if
        // no task was queued.
        animator?.let { MainThread.run { removeCallbacks(it) }; animator = null }
        view?.setGone()
    }
    fun cancelPending(view: View) {
        pendingCallback?.let { MainThread.run { removeCallbacks(it) }; pendingCallback = null }
        view.setGone()
    }

}
