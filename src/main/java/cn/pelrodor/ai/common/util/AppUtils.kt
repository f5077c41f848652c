/*
 * Resolves colors, drawables, strings and screen or system-bar sizes, either from a given Context
 * or from the application held by AppHolder, and finds the FragmentActivity behind a wrapped
 * Context. Each top-level function works on its own. The AppUtils object only forwards to them
 * through @JvmStatic members, so Java can call them as statics. Functions without a Context
 * parameter cast AppHolder.getInstance() to FlowApplication, so that cast must succeed for them to
 * work.
 */
package cn.pelrodor.ai.common.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.application.FlowApplication
import androidx.appcompat.content.res.AppCompatResources
import app.core.AppHolder
import app.ui.base.SingleFragmentActivity

/**
 * Reads the color through the application context, so no Activity is needed.
 */
fun getAppColor(res: Int): Int {
    return (AppHolder.getInstance() as FlowApplication).getColor(res)
}

fun SingleFragmentActivity<*>.getColorFromContext(res: Int): Int {
    // baseContext is null until the activity is attached, so before that point the color comes
    // from the application through getAppColor.
    return if (baseContext != null) {
        this.getColor(res)
    } else {
        getAppColor(res)
    }
}

fun getDrawableById(@DrawableRes iconRes: Int): Drawable? {
    // Zero is never a valid resource id, so it returns null at once; a lookup that throws is
    // logged and also yields null.
    if (iconRes == 0) {
        return null
    }
    try {
        return AppCompatResources.getDrawable(AppHolder.getInstance() as FlowApplication, iconRes)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Get the longer screen side in pixels
 */
fun Context.getLargerScreenSide(): Int {
    // Example: a 1080 x 2400 pixel display gives 2400 in either orientation.
    val metrics = applicationContext.resources.displayMetrics
    val width = metrics.widthPixels
    val height = metrics.heightPixels
    return if (width > height) width else height
}

/**
 * 获取StatusBar高度
 * */
fun Context.getStatusBarHeight(): Int {
    // Tries three sources in order, each only if the previous one gave 0: the platform dimen, then
    // the top of the visible window frame (only when this is an Activity with a window), then 24
    // passed through AndroidUtils.dpIntToPx.
    var result = 0
    val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId != 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    if (result == 0) {
        val rect = Rect()
        (this as? Activity)?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        result = rect.top
    }
    if (result == 0) {
        result = AndroidUtils.dpIntToPx(24)
    }
    return result
}

/**
 * 获取底部导航栏高度
 * */
fun Application.getNavigationBarHeight(): Int {
    // Returns the platform dimen in pixels, or 0 when the resource id is missing or the lookup
    // throws; it does not check whether a navigation bar is actually shown.
    try {
        var rid = resources.getIdentifier("navigation_bar_height","dimen","android")
        if (rid != 0) {
            return resources.getDimensionPixelSize(rid)
        }
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
    }
    return 0
}

fun findFragmentActivity(context: Context?): FragmentActivity? {
    // FragmentActivity must be matched before ContextWrapper, because an activity is itself a
    // ContextWrapper and would otherwise be unwrapped past; the walk ends with null at the first
    // context that is not a wrapper.
    return when (context) {
        null -> null
        is FragmentActivity -> context
        is ContextWrapper -> findFragmentActivity(context.baseContext)
        else -> null
    }
}

fun getStringFormatted(@StringRes resId: Int, vararg args: Any?): String {
    val app = AppHolder.getInstance() as FlowApplication

    val str = app.getString(resId)

    // If formatting throws, the raw string is returned: "Hi %s" with no args fails for the missing
    // argument and comes back unchanged.
    return try {
        String.format(str, *args)
    } catch (_: Exception) {
        str
    }
}

/**
 * The functions above in the object form that callers use (AppUtils.x(...) from Kotlin and Java).
 */
object AppUtils {
    @JvmStatic fun getAppColor(res: Int): Int = cn.pelrodor.ai.common.util.getAppColor(res)
    @JvmStatic fun getColor(res: Int): Int = cn.pelrodor.ai.common.util.getAppColor(res)
    @JvmStatic fun getColorFromContext(activity: SingleFragmentActivity<*>, res: Int): Int = activity.getColorFromContext(res)
    @JvmStatic fun getDrawableById(@DrawableRes iconRes: Int): Drawable? = cn.pelrodor.ai.common.util.getDrawableById(iconRes)
    @JvmStatic fun getLargerScreenSide(context: Context): Int = context.getLargerScreenSide()
    @JvmStatic fun getStatusBarHeight(context: Context): Int = context.getStatusBarHeight()
    @JvmStatic fun getNavigationBarHeight(application: Application): Int = application.getNavigationBarHeight()
    @JvmStatic fun findFragmentActivity(context: Context?): FragmentActivity? = cn.pelrodor.ai.common.util.findFragmentActivity(context)
    @JvmStatic fun toFragmentActivity(context: Context?): FragmentActivity? = cn.pelrodor.ai.common.util.findFragmentActivity(context)
    /**
     * Calls the member below with no arguments, so the string still passes through String.format
     * and its fallback.
     */
    @JvmStatic fun getString(@StringRes resId: Int): String = getStringFormatted(resId)
    @JvmStatic fun getStringFormatted(@StringRes resId: Int, vararg args: Any?): String =
        cn.pelrodor.ai.common.util.getStringFormatted(resId, *args)
}
