/*
 * Screen measurements: the navigation bar height from the framework dimension, whether that bar
 * currently takes screen space, the physical screen size, and a width that drops the bar in
 * landscape.
 */
package floating2

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

import utils.AppUtils

object ScreenUtils {

    fun getNavigationBarHeightIfVisible(context: Context): Int {
        val device = Build.MANUFACTURER

        // Reports no bar when the framework gives no height, or when vendor settings show the bar
        // hidden or gesture navigation on. Each setting counts as 0 when absent.
        if (getNavigationBarHeight(context) == 0
            || (device.contains("HUAWEI", false) // 华为设备
                    && Settings.Global.getInt(
                context.contentResolver,
                "navigationbar_is_min", 0
            ) != 0) // 导航栏隐藏
            || (!TextUtils.isEmpty(AppUtils.getSystemProperty("ro.miui.ui.version.name")) // 小米设备
                    && 0 != Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0)) // 全面屏手势已启用
            || ((device.contains("VIVO", false) || device.contains("vivo", false))
                    && 0 != Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0)) // vivo手势已启用
        ) {
            return 0
        }

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay

        // Real metrics cover the whole display, while getMetrics gives the area available to the
        // app.
        val point = DisplayMetrics()
        display.getRealMetrics(point)
        val realHeight = point.heightPixels
        val realWidth = point.widthPixels

        val point2 = DisplayMetrics()
        display.getMetrics(point2)
        val height = point2.heightPixels
        val width = point2.widthPixels

        // Example: real height 2400, app height 2232 and bar 168 give 2232 + 168 ≤ 2400 with a gap
        // of 168, so the result is 168. With an app height of 2400 both gaps are 0 and the result
        // is 0.
        return (if (height + getNavigationBarHeight(context) <= realHeight // 应用显示高度 + 导航栏高度未超出真实高度
            && (realWidth - width > 0 || realHeight - height > 0) // 宽、高有一个匹配导航栏显示状态
        ) getNavigationBarHeight(context) else 0)
    }

    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // An id of 0 means no such dimension exists, so the result is 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    @Suppress("DEPRECATION")
    fun getRealScreenSize(context: Context): Point {
        val point = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealSize(point)
        return point
    }

    fun getAdjustedScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val point = DisplayMetrics()
        display.getRealMetrics(point)

        // In landscape the visible bar height is subtracted, for example 2400 − 168 = 2232.
        val currentWidth = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            point.widthPixels
        else
            point.widthPixels - getNavigationBarHeightIfVisible(
                context
            )

        return currentWidth
    }
}
