package floatutils

import android.content.Context

/**
 * Screen sizes for placing floating windows.
 */
object DisplayUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
