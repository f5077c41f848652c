/*
 * Turns a tap on a studio creation option into either a quota toast or the launch of the matching
 * creation screen. onClick checks the quotaExhausted flag first, then maps the option's type
 * string to one creation activity class. startCreateActivity builds the intent and passes the
 * fragment's collectionId under the key that the creation activities read. Types with no mapping
 * are only logged.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import cn.pelrodor.ai.config.api.model.CreationOption
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateHappyHorseActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateMindmapActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePptActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateQuizActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateReportActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationActivity
import java.util.Locale

/**
 * 创作类型点击监听器。
 *
 * @property quotaExhausted 配额是否耗尽
 * @property fragment StudioTabFragment 实例，用于获取 Context 和导航
 * @property creationOption 创作选项数据
 */
class CreationClickListener(
    val quotaExhausted: Boolean,
    val fragment: StudioTabFragment,
    val creationOption: CreationOption
) : View.OnClickListener {

    override fun onClick(v: View) {
        // An exhausted quota blocks every type, known or not, and the toast names the option's
        // label.
        if (quotaExhausted) {
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.nb_creation_quota_exhausted, creationOption.label),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Uppercasing with Locale.ROOT makes "quiz", "Quiz" and "QUIZ" all match "QUIZ", and
            // keeps device-locale casing rules (such as Turkish dotted İ) from breaking the match.
            when (creationOption.type.uppercase(Locale.ROOT)) {
                "REPORT" -> startCreateActivity(CreateReportActivity::class.java)
                "PPT" -> startCreateActivity(CreatePptActivity::class.java)
                "QUIZ" -> startCreateActivity(CreateQuizActivity::class.java)
                "GRAPH" -> startCreateActivity(CreateInfographicActivity::class.java)
                "XMIND" -> startCreateActivity(CreateMindmapActivity::class.java)
                "TRANSLATION" -> startCreateActivity(CreateTranslationActivity::class.java)
                "PODCAST" -> startCreateActivity(CreatePodcastActivity::class.java)
                "LONG_VIDEO_REPORT" -> startCreateActivity(CreateLongVideoReportActivity::class.java)
                "HHVIDEO" -> startCreateActivity(CreateHappyHorseActivity::class.java)
                else -> {
                    // Unmapped types land here and only write a debug log, so the tap has no
                    // visible effect.
                    Log.d(
                        "StudioTabFragment",
                        "Creation type [${creationOption.type}] clicked (no form impl yet), collectionId=${fragment.collectionId}"
                    )
                }
            }
        }
    }

    /** 打开指定的创作页，并通过 intent 传入 collection_id。 */
    private fun startCreateActivity(activityClass: Class<*>) {
        // requireContext throws IllegalStateException if the fragment is detached when the click
        // arrives.
        val context = fragment.requireContext()
        val collectionId = fragment.collectionId
        val intent = Intent(context, activityClass)
        // The creation activities read this key with getStringExtra and fall back to an empty
        // string when it is absent.
        intent.putExtra("collection_id", collectionId)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
