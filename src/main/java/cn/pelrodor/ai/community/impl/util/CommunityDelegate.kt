/*
 * Decides on each resume whether enough time has passed since the last pause to set shouldRefresh,
 * and builds a report-form URL. It also lazily supplies a SlowSmoothScroller. onPause records the
 * timestamp that the next onResume compares against.
 */
package cn.pelrodor.ai.community.impl.util

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.registry.ServiceRegistry
import app.core.AppHolder
import g3.QuickToolsDelegate
import n6.DarkModeService
import u4.MagicConfig
import java.net.URLEncoder

class CommunityDelegate : QuickToolsDelegate {

    private var lastRefreshTime = 0L

    var shouldRefresh = false

    val smoothScroller: RecyclerView.SmoothScroller by lazy { SlowSmoothScroller(AppHolder.getInstance()) }

    override fun onResume(owner: LifecycleOwner) {
        // Interval is in seconds, as the multiplication by 1000 below shows; it falls back to
        // 21600 (six hours) when no MagicConfig or config is registered.
        val tempInterval =
            ServiceRegistry.firstOf(MagicConfig::class.java)?.config?.discoverRefreshTimeInterval ?: 21600L
        // Compares milliseconds since the last pause with the interval converted to milliseconds. lastRefreshTime starts at
        // 0, so the first resume always sets shouldRefresh.
        shouldRefresh = System.currentTimeMillis() - lastRefreshTime > tempInterval * 1000L
    }

    override fun onPause(owner: LifecycleOwner) {
        lastRefreshTime = System.currentTimeMillis()
    }

    /**
     * Only userId is URL-encoded; docId and targetId go in through string templates, where null
     * renders as "null".
     */
    fun buildReportFormUrl(docId: String?, userId: String, targetId: String?) =
        "${ServiceRegistry.firstOf(DarkModeService::class.java).baseUrl}/reportForm?docId=$docId&userId=${
            URLEncoder.encode(
                userId, "UTF-8"
            )
        }&targetId=$targetId"
}
