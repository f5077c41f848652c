/*
 * Posts messages to the main thread: the first two build a ShowMessageAction from a resource or a
 * string, and the third posts a SwitchTask.
 */
package cn.pelrodor.ai.common.util

import app.task.SwitchTask

object ToastUtils {
    @JvmStatic
    fun showToast(resId: Int) {
        MainThread.runOnMainThread(ShowMessageAction(AppUtils.getString(resId), 0))
    }

    @JvmStatic
    fun showToastText(msg: String) {
        MainThread.runOnMainThread(ShowMessageAction(msg, 0))
    }

    @JvmStatic
    fun showToastMessage(msg: String?) {
        MainThread.runOnMainThread(SwitchTask(msg, 9))
    }
}
