/*
 * Decides whether the app-rating dialog may appear, and keeps its state in an MMKV store named
 * "rating". showRatingDialog measures the time since the last dismissal against a cooldown from
 * MagicConfig, or against built-in defaults, using yesCold once the user has rated and noCold
 * otherwise. Tapping yes marks the user as rated and opens the store page. Dismissing records the
 * time and clears the answer counter that ShareImpl increments.
 */
package cn.pelrodor.ai.share.impl.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.dialog.CommonDialog
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.toastResource
import cn.pelrodor.ai.logging.EventLogger
import com.tencent.mmkv.MMKV
import app.registry.ServiceRegistry
import app.core.AppHolder
import u4.MagicConfig
import v3.MmkvDelegate

object RatingHelper {
    /**
     * MULTI_PROCESS_MODE lets several processes read and write the same rating file.
     */
    private val repo = MMKV.mmkvWithID("rating", MMKV.MULTI_PROCESS_MODE)
    private val isRatedStore = MmkvDelegate(Boolean::class, repo, "isRated", false)
    private val lastShowTimeStore = MmkvDelegate(Long::class, repo, "lastShowTime", 0L)
    private val answerNumberStore = MmkvDelegate(Int::class, repo, "answerNumber", 0)

    /**
     * Each property reads and writes its own key in repo through a delegate built with the
     * defaults above: false, 0L and 0.
     */
    var isRated by isRatedStore

    var lastShowTime by lastShowTimeStore

    var answerNumber by answerNumberStore

    /**
     * Holds the latest caller's source, so the events logged by the dialog callbacks report it.
     */
    private var source: String = ""

    fun showRatingDialog(activity: BaseActivity?, source: String) {
        if (activity == null) return

        // 已评分时按 yesCold 冷却，未评分时按 noCold 冷却；无配置时分别默认 90 天和 30 天
        val current = System.currentTimeMillis()
        // While lastShowTime is still its default 0, this equals the current epoch millis, so a
        // first call passes the default cooldowns.
        val coldStartTime = current - lastShowTime

        // Falls back to the defaults below when getConfig() returns null or has no rating section.
        val shouldShow = ServiceRegistry.firstOf(MagicConfig::class.java).getConfig()
            ?.rating
            ?.let {
                if (isRated) {
                    coldStartTime >= it.yesCold
                }else{
                    coldStartTime >= it.noCold
                }
            }
            ?: if (isRated) {
                coldStartTime >= 90L * 24 * 60 * 60 * 1000
            } else {
                // 30 days is 30 × 86,400,000 = 2,592,000,000 ms. An unrated user whose dialog was
                // dismissed 29 days ago is skipped, and one dismissed 31 days ago sees it again; a
                // rated user waits 90 days.
                coldStartTime >= 30L * 24 * 60 * 60 * 1000
            }
        if (!shouldShow) return

        // Set only after the cooldown passes, so a suppressed call leaves the previous source in
        // place.
        this.source = source

        val params = CommonDialog.Params()
        params.title = AppHolder.getInstance().getString(R.string.rating_title)
        params.backgroundRes = R.drawable.bg_rating_dialog
        params.onYes = {
            isRated = true
            if (activity != null) {
                val marketUri = Uri.parse("market://details?id=${AppHolder.getInstance().packageName}")
                val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                marketIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                            or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            or Intent.FLAG_ACTIVITY_NO_HISTORY
                )
                try {
                    activity.startActivity(marketIntent)
                } catch (e: ActivityNotFoundException) {
                    R.string.phone_no_market.toastResource()
                }
            }
            EventLogger("yes_click", linkedMapOf("source" to this.source)).logClick("rating")
        }
        params.onNo = {
            EventLogger("no_click", linkedMapOf("source" to this.source)).logClick("rating")
        }
        // The cooldown is measured from dismissal, not from display, and the exposure event is
        // logged here rather than when the dialog opens.
        params.onDismiss = {
            lastShowTime = System.currentTimeMillis()
            answerNumber = 0
            EventLogger("rating_dialog_show", linkedMapOf("source" to this.source)).logExposure("rating")
        }

        // The params must be assigned before showDialog so the callbacks above are attached when
        // the dialog appears.
        CommonDialog().apply {
            this.params = params
            showDialog(activity, "RatingDialog", false)
        }
    }
}
