package cn.pelrodor.ai.common.util

import android.os.Handler
import android.os.Looper

object MainThread {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 在UI线程执行
     */
    @JvmStatic
    fun runOnMainThread(action: () -> Unit) {
        // On the main thread, the action runs before this returns. Otherwise it is queued and runs
        // later.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            action.invoke()
        } else {
            mainHandler.post { action.invoke() }
        }
    }
}
