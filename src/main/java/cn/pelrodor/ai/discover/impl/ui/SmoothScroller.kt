/*
 * A LinearSmoothScroller on the application context that scrolls far faster than the library's
 * default speed.
 */
package cn.pelrodor.ai.discover.impl.ui

import android.app.Application
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

internal class SmoothScroller(application: Application) :
    LinearSmoothScroller(application) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        return displayMetrics?.let {
            // The default is 25 ms per inch, or 25/densityDpi ms per pixel; 0.05 is 500 times
            // faster, so at 480 dpi a pixel takes about 0.0001 ms.
            0.05f / displayMetrics.densityDpi
        } ?: 25f / displayMetrics!!.densityDpi
    }
}
