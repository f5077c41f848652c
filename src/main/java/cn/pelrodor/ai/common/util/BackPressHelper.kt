/*
 * Implements press-back-twice-to-exit: the first press shows a toast, and a second press within
 * three seconds finishes the activity.
 */
package cn.pelrodor.ai.common.util

import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.application.FlowApplication
import app.core.AppHolder

object BackPressHelper {

    private var lastBackPressTime = 0L

    fun onBackPressed(activity: FragmentActivity) {
        val currentTime = System.currentTimeMillis()

        val exitRunnable = Runnable {
            activity.finish()
        }

        // A gap of exactly 3000 ms still exits, and because the timestamp lives in a singleton it
        // is shared by every activity.
        if (currentTime - lastBackPressTime > 3000) {
            lastBackPressTime = currentTime
            ToastUtils.showToastText(AppUtils.getStringFormatted(R.string.exit_toast, (AppHolder.getInstance().getString(R.string.app_name))))
        } else {
            lastBackPressTime = 0
            exitRunnable.run()
        }
    }
}
