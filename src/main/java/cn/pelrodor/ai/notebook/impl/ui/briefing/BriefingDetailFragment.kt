/*
 * Shows one briefing: its title, a subtitle of formatted creation time and knowledge name, a
 * Markdown body fetched from markdownUrl, and reference links as wrapping pills. All setup happens
 * in setupKeyboardHelper once the lazily read item is available. The body container first holds a
 * loading placeholder. showMessage later clears it and puts in either a fixed notice or the text
 * returned by BriefingMarkdownLoader.load.
 */
package cn.pelrodor.ai.notebook.impl.ui.briefing

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cn.pelrodor.ai.account.impl.profile.ui.DispatchingClickListener
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.notebook.impl.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBinding
import app.task.SwitchTask
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import app.databinding2.DetailSheetBinding

/**
 * 简报详情页 Fragment（简化版 - 显示结构化简报内容）
 */
class BriefingDetailFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.nb_fragment_briefing_detail

    /**
     * The briefing is read once, on first access, from the "arg_briefing" argument.
     */
    private val item by lazy { SwitchTask(this, 12).invoke() as BriefingDisplayItem? }

    /**
     * setupKeyboardHelper and showMessage cast binding back to DetailSheetBinding, which would
     * throw a ClassCastException if it held any other type.
     */
    override fun createAnimator(view: View): ViewBinding = DetailSheetBinding.bind(view)

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)

        // With no item this returns right after the base setup, so the title, body and references
        // stay as the layout declares them.
        val data = item ?: return
        val binding = binding as DetailSheetBinding
        binding.detailTitle.text = data.title

        // 副标题：时间 + 知识库名
        val timeStr = BriefingTimeFormatter.formatBriefingTime(data.gmtCreate)
        binding.detailSubtitle.text = getString(R.string.nb_briefing_detail_ai_label, timeStr, data.knowledgeName)

        // 返回按钮
        binding.btnClose.setOnClickListener(BriefingActionListener(this, 1))

        // Markdown 正文内容：从 markdownUrl 拉取文本渲染
        val url = data.markdownUrl
        // Clearing first keeps a repeated setup from stacking placeholders.
        val container = binding.sectionsContainer.apply { removeAllViews() }
        // 先显示加载中占位
        container.addView(TextView(requireContext()).apply {
            text = "加载中…"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(requireContext().getColor(R.color.nb_ink_4))
        })
        // A blank URL replaces the placeholder at once; otherwise the placeholder stays until the
        // coroutine in loadMarkdown completes.
        if (url.isBlank()) {
            showMessage("（暂无正文）")
        } else {
            loadMarkdown(url)
        }

        // 参考来源
        val dm = resources.displayMetrics
        binding.refContainer.apply {
            removeAllViews()
            // Wrapping lets the pills flow onto new lines instead of overflowing a single row.
            flexWrap = FlexWrap.WRAP

            data.refSources.forEach { ref ->
                addView(TextView(requireContext()).apply {
                    // A reference with a blank title shows its URL instead.
                    text = ref.title.ifBlank { ref.url }
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(requireContext().getColor(R.color.nb_ink_2))
                    setBackgroundResource(R.drawable.nb_briefing_ref_pill_bg)
                    gravity = Gravity.CENTER
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    // dp values are scaled by density; at 2.0 this gives 24 px horizontal and 12
                    // px vertical padding, plus a 16 px right and bottom margin between pills.
                    val paddingH = (12 * dm.density).toInt()
                    val paddingV = (6 * dm.density).toInt()
                    setPadding(paddingH, paddingV, paddingH, paddingV)
                    layoutParams = FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        val margin = (8 * dm.density).toInt()
                        setMargins(0, 0, margin, margin)
                    }
                })
            }
        }

        // 沉浸体验跳转
        binding.btnImport.setOnClickListener(DispatchingClickListener(data, 4, this))
    }

    /**
     * Runs in lifecycleScope, so a load still pending when the fragment is destroyed is cancelled
     * and never reaches showMessage; whatever string load returns is shown as the body.
     */
    private fun loadMarkdown(url: String) {
        lifecycleScope.launch {
            showMessage(BriefingMarkdownLoader.load(url))
        }
    }


    /** 在正文容器里展示一段提示文字（加载完成后替换加载中占位） */
    private fun showMessage(message: String) {
        // Clearing the container means each call leaves exactly one message, replacing the
        // placeholder or an earlier message.
        val container = (binding as DetailSheetBinding).sectionsContainer.apply { removeAllViews() }
        val dm = resources.displayMetrics
        container.addView(TextView(requireContext()).apply {
            text = message
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(requireContext().getColor(R.color.nb_ink_2))
            setLineSpacing(0f, 1.6f)
            typeface = Typeface.create("serif", Typeface.NORMAL)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = (12 * dm.density).toInt()
            }
        })
    }

}
