package cn.pelrodor.ai.common.util

import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.ui.studio.QuotaDetailActivity.QuotaItem

/**
 * Supplies one of several values or actions, selected by [kind]; every call re-runs its branch.
 * Kinds: 1 the SafeClickListener action (nothing to do), 6 the quota detail screen's static rows
 * (one per creation type, 0 used of the default total), 8 an empty MutableLiveData<String>
 * (DocPreviewFragment's selected text), 18 the cancel action of the second battery optimization
 * dialog (logs the click).
 */
class LazyValueSupplier(val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        6 -> listOf(
            QuotaItem(R.string.nb_creation_report, R.drawable.ic_quota_report, R.color.nb_creation_report_fg, R.color.nb_creation_report_bg, 0),
            QuotaItem(R.string.nb_creation_slides, R.drawable.ic_quota_ppt, R.color.nb_creation_slides_fg, R.color.nb_creation_slides_bg, 0),
            QuotaItem(R.string.nb_creation_mindmap, R.drawable.ic_quota_xmind, R.color.nb_creation_mindmap_fg, R.color.nb_creation_mindmap_bg, 0),
            QuotaItem(R.string.nb_creation_podcast, R.drawable.ic_quota_podcast, R.color.nb_creation_podcast_fg, R.color.nb_creation_podcast_bg, 0),
            QuotaItem(R.string.nb_creation_info, R.drawable.ic_quota_graph, R.color.nb_creation_info_fg, R.color.nb_creation_info_bg, 0),
            QuotaItem(R.string.nb_creation_horse, R.drawable.ic_quota_video, R.color.nb_creation_horse_fg, R.color.nb_creation_horse_bg, 0),
            QuotaItem(R.string.nb_creation_video, R.drawable.ic_quota_video, R.color.nb_creation_video_fg, R.color.nb_creation_video_bg, 0),
            QuotaItem(R.string.nb_creation_translate, R.drawable.ic_quota_translation, R.color.nb_creation_translate_fg, R.color.nb_creation_translate_bg, 0),
            QuotaItem(R.string.nb_creation_quiz, R.drawable.ic_quota_quiz, R.color.nb_creation_quiz_fg, R.color.nb_creation_quiz_bg, 0),
        )
        8 -> MutableLiveData<String>()
        18 -> {
            val event = TrackingEvent("cancel_click")
            event.addParam("type", "remind")
            event.sendControlHit("battery_opt")
            Unit
        }
        else -> Unit
    }
}
