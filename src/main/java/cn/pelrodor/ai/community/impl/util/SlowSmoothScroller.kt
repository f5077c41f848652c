/*
 * Sets the per-pixel scroll time of LinearSmoothScroller: with display metrics present it is 0.05
 * divided by densityDpi milliseconds, e.g. 0.05 / 400 = 0.000125 ms per pixel.
 */
package cn.pelrodor.ai.community.impl.util

import android.app.Application
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SlowSmoothScroller(application: Application) : LinearSmoothScroller(application) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        if (displayMetrics != null) {
            return SlowSpeedPerPixel / displayMetrics.densityDpi
        }
        return DefaultSpeedPerPixel / displayMetrics!!.densityDpi
    }

    companion object {
        private const val DefaultSpeedPerPixel = 25f
        private const val SlowSpeedPerPixel = 0.05f
    }
}
