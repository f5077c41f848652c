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
import resource.DrawableLoader
import app.core.AppHolder
import app.ui.base.SingleFragmentActivity

fun getAppColor(res: Int): Int {
    return (AppHolder.getInstance() as FlowApplication).getColor(res)
}

fun SingleFragmentActivity.getColorFromContext(res: Int): Int {
    // baseContext is null before the activity is attached, so the application context is used
    // then.
    return if (baseContext != null) {
        this.getColor(res)
    } else {
        getAppColor(res)
    }
}

fun getDrawableById(@DrawableRes iconRes: Int): Drawable? {
    // 0 is never a valid resource id, so it yields null without a lookup.
    if (iconRes == 0) {
        return null
    }
    try {
        return DrawableLoader.getDrawable(AppHolder.getInstance() as FlowApplication, iconRes)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Get the longer screen side in pixels
 */
fun Context.getLargerScreenSide(): Int {
    val metrics = applicationContext.resources.displayMetrics
    val width = metrics.widthPixels
    val height = metrics.heightPixels
    // Independent of orientation. For example, 1080x2400 gives 2400 either way.
    return if (width > height) width else height
}

/**
 * 获取StatusBar高度
 * */
fun Context.getStatusBarHeight(): Int {
    // Tries three sources in order: the system dimen, then the visible frame top (only for an
    // Activity), then 24dp.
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
    try {
        // Returns 0 when the system dimen is absent or cannot be read.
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
    // Unwraps ContextWrapper chains until a FragmentActivity or a non-wrapper context is reached.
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

    // If formatting throws, for example when args don't fit the placeholders, the raw unformatted
    // string is returned.
    return try {
        String.format(str, *args)
    } catch (_: Exception) {
        str
    }
}
