/*
 * Bottom sheet that collects a research topic plus two choices, a mode of "web", "academic" or
 * "extended" and a depth of "search", "quick" or "deep". The choices live in the mode and depth
 * fields. Chip and card clicks write a field and then call the applyMode or updateDepthSection
 * closures, which restyle every view from those fields. Extended mode hides the depth cards and
 * shows a styled description instead. Submit trims the topic, passes it to onModeSelected with
 * depth in the type slot, then dismisses.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.ExtendedAccessStatusBean

class ResearchFormDialog : BaseBottomSheetDialogFragment() {

    /**
     * 点击提交后的回调：(topic, type, mode, isOnlyMoney)
     * - mode: "web"、"academic" 或 "extended"
     */
    var onModeSelected: ((topic: String, type: String, mode: String, isOnlyMoney: Boolean) -> Unit)? = null

    /**
     * 扩展研究的访问状态；为 null 时角标按 pro 文案显示.
     */
    var extendedStatus: ExtendedAccessStatusBean? = null

    override fun isExpandedOnShow(): Boolean = true

    /**
     * The selections are held on the fragment rather than in the views, so the closures read the
     * current values each time they render; "web" is the default.
     */
    internal var mode: String = "web"
    /**
     * "deep" is only kept while mode is "web"; updateDepthSection resets it to "search" in the
     * other modes.
     */
    internal var depth: String = "search"

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        // The window may be null here, in which case the soft input mode is not set.
        val dialog = super.onCreateDialog(savedInstanceState)
        // 研究弹窗需要 adjustResize，让输入法推起底部输入栏.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nb_sheet_research_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val input = view.findViewById<EditText>(R.id.topicInput)
        val submitBtn = view.findViewById<TextView>(R.id.btnSubmit)

        // 关闭按钮
        view.findViewById<View>(R.id.researchClose).setOnClickListener {
            dismiss()
        }

        // Segment controls
        val chipWeb = view.findViewById<TextView>(R.id.chipWeb)
        val chipAcademic = view.findViewById<TextView>(R.id.chipAcademic)
        val chipExtended = view.findViewById<TextView>(R.id.chipExtended)
        // extended 角标
        val chipExtendedBadge = view.findViewById<TextView>(R.id.chipExtendedBadge)
        val depthSection = view.findViewById<LinearLayout>(R.id.depthSection)
        val chipSearch = view.findViewById<LinearLayout>(R.id.chipSearch)
        val chipQuick = view.findViewById<LinearLayout>(R.id.chipQuick)
        val chipDeep = view.findViewById<LinearLayout>(R.id.chipDeep)
        val extendedSection = view.findViewById<TextView>(R.id.extendedDescSection)

        val themedContext = requireContext()

        // extended 描述：三段文字，首段加粗，末段高亮.
        val part1 = getString(R.string.nb_research_extended_part1)
        val part2 = getString(R.string.nb_research_extended_part2)
        val part3 = getString(R.string.nb_research_extended_part3)
        // The three parts are joined with one newline each, so each start offset skips one extra
        // char. Example: part1 of length 4 and part2 of length 3 give spans 0–4, 5–8, and part3
        // from 9; the newlines themselves get no span.
        extendedSection.text = android.text.SpannableString("$part1\n$part2\n$part3").also { sb ->
            val colorDesc = themedContext.getColor(R.color.nb_ink_3)
            val colorHl   = themedContext.getColor(R.color.nb_brand_600)
            val s1 = part1.length
            sb.setSpan(ForegroundColorSpan(colorDesc), 0, s1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(StyleSpan(Typeface.BOLD), 0, s1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            val s2start = s1 + 1
            val s2end = s2start + part2.length
            sb.setSpan(ForegroundColorSpan(colorDesc), s2start, s2end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            val s3start = s2end + 1
            val s3end = s3start + part3.length
            sb.setSpan(ForegroundColorSpan(colorHl), s3start, s3end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 硬编码颜色
        val CHIP_ACTIVE     = android.graphics.Color.parseColor("#1F1F1F")
        // Fixed colours parsed from literals at view creation, used by setChipState and the
        // depth-card styling instead of theme attributes.
        val CHIP_INACTIVE   = android.graphics.Color.parseColor("#8C8C8C")
        val DEPTH_ACTIVE_LABEL = android.graphics.Color.parseColor("#5057F6")
        val DEPTH_INACTIVE_DESC = android.graphics.Color.parseColor("#434343")
        val DEPTH_INACTIVE_LABEL = android.graphics.Color.parseColor("#A0A0A0")

        // extended 角标：按访问状态显示免费或 pro 文案.
        chipExtendedBadge.text = if (extendedStatus?.status == "FREE_NOT_USED")
            getString(R.string.nb_research_extended_badge_free)
        else
            getString(R.string.nb_research_extended_badge_pro)
        chipExtendedBadge.visibility = View.VISIBLE

        // An inactive chip gets background resource 0, which clears any background rather than
        // setting a different drawable.
        val setChipState: (TextView, Boolean) -> Unit = { chip, active ->
            chip.setBackgroundResource(
                if (active) R.drawable.nb_segment_item_active else 0
            )
            chip.setTextColor(if (active) CHIP_ACTIVE else CHIP_INACTIVE)
        }

        // Rebuilds the list of visible depth cards and restyles each one. Outside web mode the
        // deep card is hidden, and a selected "deep" falls back to "search" so the selection never
        // sits on a hidden card. Example: web with deep, then tap academic, gives depth "search".
        val updateDepthSection = {
            val activeIcons = mutableListOf<Pair<String, LinearLayout>>()
            activeIcons.add("search" to chipSearch)
            activeIcons.add("quick" to chipQuick)
            if (mode == "web") {
                chipDeep.visibility = View.VISIBLE
                activeIcons.add("deep" to chipDeep)
            } else {
                chipDeep.visibility = View.GONE
                if (depth == "deep") depth = "search"
            }

            activeIcons.forEach { (depthKey, section) ->
                val isActive = (depthKey == depth)
                // An active card colours every TextView child with the label colour. An inactive
                // card colours only child 0 as description and child 1 as label, and other
                // children keep their current colour.
                if (isActive) {
                    section.setBackgroundResource(R.drawable.nb_depth_border_active)
                    for (i in 0 until section.childCount) {
                        val child = section.getChildAt(i)
                        if (child is TextView) child.setTextColor(DEPTH_ACTIVE_LABEL)
                    }
                } else {
                    section.setBackgroundResource(R.drawable.nb_depth_border_inactive)
                    (section.getChildAt(0) as? TextView)?.setTextColor(DEPTH_INACTIVE_DESC)
                    (section.getChildAt(1) as? TextView)?.setTextColor(DEPTH_INACTIVE_LABEL)
                }
            }
        }

        // Since mode is always one of the three strings, exactly one chip is styled active. In
        // extended mode updateDepthSection is not called, so depth keeps its earlier value and is
        // still passed on submit.
        val applyMode = {
            setChipState(chipWeb, mode == "web")
            setChipState(chipAcademic, mode == "academic")
            setChipState(chipExtended, mode == "extended")
            when (mode) {
                "web", "academic" -> {
                    depthSection.visibility = View.VISIBLE
                    extendedSection.visibility = View.GONE
                    updateDepthSection()
                }
                "extended" -> {
                    depthSection.visibility = View.GONE
                    extendedSection.visibility = View.VISIBLE
                }
            }
        }

        chipWeb.setOnClickListener {
            mode = "web"
            applyMode()
        }
        chipAcademic.setOnClickListener {
            mode = "academic"
            applyMode()
        }
        chipExtended.setOnClickListener {
            mode = "extended"
            applyMode()
        }

        // Depth cards
        chipSearch.setOnClickListener { depth = "search"; updateDepthSection() }
        chipQuick.setOnClickListener { depth = "quick"; updateDepthSection() }
        chipDeep.setOnClickListener { depth = "deep"; updateDepthSection() }

        // 输入框文字监听
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as empty, so the button stays disabled for it.
                val hasText = !s.isNullOrBlank()
                submitBtn.isEnabled = hasText
                submitBtn.setBackgroundResource(
                    if (hasText) R.drawable.nb_input_submit_bg
                    else R.drawable.nb_input_submit_bg_disabled
                )
            }
        })

        submitBtn.setOnClickListener {
            val topic = input.text.toString().trim()
            // The topic is checked again after trimming, and the last argument passed to the
            // callback is always false here.
            if (topic.isNotBlank()) {
                onModeSelected?.invoke(topic, depth, mode, false)
                dismiss()
            }
        }

        // The initial render runs once with the default fields. The button is disabled by hand
        // because the watcher only fires on a change, not for the starting empty text.
        applyMode()
        submitBtn.isEnabled = false
        input.requestFocus()
    }
}
