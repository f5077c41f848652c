/*
 * Serves as the one-argument callback for SourcesTabFragment, with kind choosing the step. Kind 0
 * filters search results and starts an import, passing a kind-1 instance as the completion
 * callback. Kind 1 receives the imported count and shows a success toast. Any other kind draws the
 * briefing card from a list of configs, using only the first one. An ENABLED status gives the
 * configured look, and any other status, or an empty list, gives the unconfigured look.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView

import androidx.camera.camera2.internal.PostedViewTask

import app.databinding2.SourceListBinding

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.content.impl.ActionClickListener
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.BriefingConfigBean
import cn.pelrodor.ai.notebook.impl.data.model.SearchItemBean

import app.ui.widget.GradientCharacterStyle

internal class SourcesTabCallback(
    private val fragment: SourcesTabFragment,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            run {
                val items = p1 as List<SearchItemBean>
                // An item can be imported when it has a non-empty url, or when it is a PAPER with
                // a non-empty docId; a non-PAPER item with no url is dropped.
                val importable = items.filter {
                    (!it.url.isNullOrEmpty()) || (it.contentType == "PAPER" && !it.docId.isNullOrEmpty())
                }
                // When nothing can be imported, no toast is shown and no import starts.
                if (importable.isNotEmpty()) {
                    val f = fragment
                    ToastUtils.showToastText(f.getString(R.string.nb_search_results_importing))
                    f.viewModel.importSearchResults(
                        f.collectionId,
                        importable,
                        SourcesTabCallback(f, 1),
                    )
                }
                Unit
            }
        }
        1 -> {
            val importedCount = p1 as Int
            // A count of zero or less shows no message.
            if (importedCount > 0) {
                ToastUtils.showToastText(
                    fragment.getString(R.string.nb_search_results_import_success),
                )
            }
            Unit
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            run {
                val configs = p1 as List<BriefingConfigBean>
                val f = fragment
                val binding = f.viewBinding

                // An empty list yields null, which fails the status check below and also reaches
                // the click listener as null.
                val reusableConfig = configs.firstOrNull()

                if (reusableConfig?.status == "ENABLED") {
                    binding.briefingPill.visibility = View.VISIBLE

                    // 简报标签文字使用渐变色
                    val startColor = f.requireContext().getColor(cn.pelrodor.ai.common.util.R.color.brand_0_start)
                    val endColor = f.requireContext().getColor(cn.pelrodor.ai.common.util.R.color.brand_0_end)
                    val pill = binding.briefingPill
                    val spannable: Spannable = SpannableString.valueOf(pill.text)
                    // range.last equals the text length, so the exclusive end covers every
                    // character; a 4-character label gets a span from 0 to 4.
                    val range = 0..pill.text.length
                    spannable.setSpan(
                        GradientCharacterStyle(pill.text.toString(), startColor, endColor),
                        0,
                        range.last,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                    // Assigning the spannable back replaces the plain text, so the gradient span
                    // takes effect.
                    pill.text = spannable

                    binding.briefingSubtitle.text = f.getString(R.string.nb_briefing_title_configured)

                    val freq = reusableConfig.frequency
                    val freqText = when (freq) {
                        "day" -> "每天"
                        "week" -> "每周"
                        "month" -> "每月"
                        "weekday" -> "工作日"
                        else -> "每天"
                    }
                    // A null or empty time is shown as 08:00; only the displayed text uses the
                    // fallback.
                    val timeStr = reusableConfig.time?.ifEmpty { "08:00" } ?: "08:00"
                    val prompt = reusableConfig.prompt
                    // With frequency week, time 09:30 and prompt AI, the text reads 每周 09:30
                    // 推送，关注「AI」.
                    val desc = "${freqText} ${timeStr} 推送，关注「${prompt}」"

                    binding.briefingDesc.text = desc
                    binding.briefingDesc.maxLines = 2

                    binding.briefingIconContainer.setBackgroundResource(R.drawable.nb_briefing_icon_bg)
                    binding.briefingActionIcon.setImageResource(R.drawable.nb_ic_briefing_configured)
                    // Each branch clears or sets both icons' color filters, so a tint from an
                    // earlier render never carries over to the other state.
                    binding.briefingActionIcon.clearColorFilter()

                    binding.briefingIcon.setImageResource(R.drawable.nb_ic_settings_gear)
                    binding.briefingIcon.clearColorFilter()

                    binding.briefingIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                    // The icon size differs per state, and changing layoutParams in place only
                    // takes effect through the requestLayout call.
                    val size = f.resources.getDimensionPixelSize(R.dimen.nb_briefing_action_icon_configured)
                    binding.briefingIcon.layoutParams.width = size
                    binding.briefingIcon.layoutParams.height = size
                    binding.briefingIcon.requestLayout()
                } else {
                    binding.briefingPill.visibility = View.GONE

                    binding.briefingSubtitle.text = f.getString(R.string.nb_briefing_title_unconfigured)
                    binding.briefingDesc.setText(R.string.nb_briefing_desc_disabled)
                    binding.briefingDesc.maxLines = 1

                    binding.briefingIconContainer.setBackgroundResource(R.drawable.nb_briefing_icon_bg_disabled)
                    binding.briefingActionIcon.setImageResource(R.drawable.kb_ic_no_briefing)
                    binding.briefingActionIcon.clearColorFilter()

                    binding.briefingIcon.setImageResource(R.drawable.nb_ic_chevron_right)
                    binding.briefingIcon.setColorFilter(f.requireContext().getColor(R.color.nb_ink_5))
                    binding.briefingIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                    val size = f.resources.getDimensionPixelSize(R.dimen.nb_briefing_action_icon_unconfigured)
                    binding.briefingIcon.layoutParams.width = size
                    binding.briefingIcon.layoutParams.height = size
                    binding.briefingIcon.requestLayout()
                }

                // The listener is replaced on every render with the current config, which may be
                // null.
                binding.briefingCard.setOnClickListener(
                    ActionClickListener(f, 5, reusableConfig),
                )

                // Posted rather than run directly, so it runs later from the view's message queue,
                // after this callback returns.
                binding.appBarContent.post(PostedViewTask(f, 14, binding.appBarContent))
                Unit
            }
        }
    }

}
