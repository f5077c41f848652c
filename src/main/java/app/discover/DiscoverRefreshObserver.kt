package app.discover

import android.content.Context
import android.util.DisplayMetrics
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearSmoothScroller
import app.core.LifecycleCallbacks
import app.home.config.HomeConfigStore
import app.registry.ServiceRegistry
import web.bridge.WebNavigator
import java.net.URLEncoder

class DiscoverRefreshObserver : LifecycleCallbacks {

    // Time at which the owner was last stopped
    var lastActiveTime: Long = 0
    val lazyDefaults = lazy {
        ServiceRegistry.firstOf(HomeConfigStore::class.java)?.getDefaultConfig()
    }
    var needsRefresh: Boolean = false

    override fun start2(owner: LifecycleOwner) {
        val interval = ServiceRegistry.firstOf(HomeConfigStore::class.java)?.getDefaultConfig()
            ?.discoverRefreshTimeInterval ?: 6 * 60 * 60L
        // Recomputed on every start. While lastActiveTime is still 0 the gap is the whole current
        // clock value, so this is true on the first start. With no store or no configured value,
        // the interval falls back to 6*60*60 = 21600 s. The interval is in seconds, as for the
        // other readers of discoverRefreshTimeInterval, and the clock gap in milliseconds.
        needsRefresh = System.currentTimeMillis() - lastActiveTime > interval * 1000
    }

    fun buildReportUrl(docId: String, shareId: String, currentUrl: String): String {
        val userId = URLEncoder.encode(shareId, "UTF-8")
        val baseUrl = ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()
        val targetId = URLEncoder.encode(currentUrl, "UTF-8")
        return "$baseUrl/reportForm?docId=$docId&userId=$userId&targetId=$targetId"
    }

    override fun stop(owner: LifecycleOwner) {
        // Read by the next start() to measure how long the owner was away.
        lastActiveTime = System.currentTimeMillis()
    }

    class SlowSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // Speed is MILLISECONDS_PER_INCH divided by screen density, e.g. 0.05 / 400 dpi =
            // 0.000125 ms per pixel. A null displayMetrics falls back to the default speed.
            return if (displayMetrics != null) MILLISECONDS_PER_INCH / displayMetrics.densityDpi else super.calculateSpeedPerPixel(
                displayMetrics
            )
        }
    }

    companion object {
        const val MILLISECONDS_PER_INCH: Float = 0.05f
    }
}
