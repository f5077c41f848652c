/*
 * Holds a single Handler on the main looper for posting, delaying and removing Runnables, and
 * offers a helper that runs an action at once or queues it.
 */
package cn.pelrodor.ai.common.util

import android.os.Handler
import android.os.Looper

object MainThread {
    @JvmStatic
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    val handler: Handler get() = mainHandler

    @JvmStatic
    fun post(action: Runnable) = mainHandler.post(action)

    @JvmStatic
    fun postDelayed(action: Runnable, delayMillis: Long) = mainHandler.postDelayed(action, delayMillis)

    @JvmStatic
    fun removeCallbacks(action: Runnable) = mainHandler.removeCallbacks(action)

    /**
     * 在UI线程执行
     */
    @JvmStatic
    fun runOnMainThread(action: () -> Any?) {
        // On the main thread the action runs synchronously; from any other thread it is queued, so
        // the caller returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            action.invoke()
        } else {
            mainHandler.post { action.invoke() }
        }
    }
}
