package cn.pelrodor.ai.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import app.core.AppHolder
import cn.pelrodor.ai.application.FlowApplication

object ScreenUtils {
    @JvmStatic
    fun getNavigationBarHeight(): Int {
        val context = AppHolder.getInstance() as FlowApplication
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val height = if (windowManager != null) {
            val screenPoint = Point()
            // With no default display, the navigation bar height comes from AppUtils instead.
            windowManager.defaultDisplay?.getRealSize(screenPoint)
                ?: return AppUtils.getNavigationBarHeight(context)
            // Real height minus status bar minus usable height leaves the bar, e.g. 2400 - 80 -
            // 2200 = 120; a negative result is clamped to 0.
            val safeHeight = screenPoint.y - AppUtils.getStatusBarHeight(context) -
                    (Resources.getSystem().displayMetrics.heightPixels)
            if (safeHeight < 0) 0 else safeHeight
        } else {
            AppUtils.getNavigationBarHeight(context)
        }
        return height
    }

    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
}
