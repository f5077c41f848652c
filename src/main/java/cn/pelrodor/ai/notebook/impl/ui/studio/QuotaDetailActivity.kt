/*
 * Builds a list of quota rows in onCreate, one for each QuotaItem in the lazily created
 * quotaItems. Each row takes its colors from the item's resources and swaps them for dark colors
 * when night mode is on. Its progress bar gets a layered drawable made of a rounded track and a
 * clipped rounded fill, sized by used over total. The window draws edge to edge, with an insets
 * listener set on the banner.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio

import android.content.res.Configuration
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import app.ui.base.BaseActivity
import app.databinding2.QuotaBinding

import cn.pelrodor.ai.account.impl.login.verifycode.ViewClickDispatcher
import cn.pelrodor.ai.common.ui.dialog.HeightInsetsListener
import cn.pelrodor.ai.common.util.LazyValueSupplier
import cn.pelrodor.ai.notebook.impl.R

/** 展示配额使用情况 */
class QuotaDetailActivity : BaseActivity() {

    private lateinit var binding: QuotaBinding

    /**
     * One row holds string, drawable and color resource ids plus the used and total counts; total
     * defaults to 999 and becomes the progress bar's max.
     */
    internal data class QuotaItem(
        val nameRes: Int,
        val iconRes: Int,
        val fgColorRes: Int,
        val bgColorRes: Int,
        val used: Int,
        val total: Int = 999,
    )

    /**
     * Built on first access, which happens in the loop in onCreate.
     */
    private val quotaItems: List<QuotaItem> by lazy(LazyValueSupplier(6) as () -> List<QuotaItem>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuotaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * Lets content draw behind the system bars, so insets reach the listener set on the banner
         * next.
         */
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(binding.pcBanner, HeightInsetsListener)
        binding.pcBannerIcon.setOnClickListener(ViewClickDispatcher(this, 5))

        // 生成配额行
        val container = binding.quotaList
        /**
         * Clearing first keeps rows from being duplicated if the container already holds children.
         */
        container.removeAllViews()
        /**
         * Density turns dp radii into pixels; at density 3 the 10dp icon corner becomes 30px and
         * the 3dp bar corner 9px.
         */
        val d = resources.getDisplayMetrics().density

        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

        for (item in quotaItems) {
            val row = LayoutInflater.from(this).inflate(R.layout.nb_item_quota_row, container, false)
            val iconWrap = row.findViewById<FrameLayout>(R.id.quotaIconContainer)
            val iconImg = row.findViewById<ImageView>(R.id.quotaIcon)
            val nameText = row.findViewById<TextView>(R.id.quotaTypeName)
            val progressBar = row.findViewById<ProgressBar>(R.id.quotaProgressBar)
            val numberText = row.findViewById<TextView>(R.id.quotaNumber)

            // 解析配色（深色模式下图标容器透明，图标、轨道与进度条改用深色配色）
            var fg = getColor(item.fgColorRes)
            var bg = getColor(item.bgColorRes)
            val iconBg = if (isDark) 0 else bg
            val iconTint = if (isDark) getColor(R.color.nb_quota_icon_tint_dark) else fg
            // The light colors are read before this override, so iconTint keeps the item's fg in
            // light mode, while dark mode replaces both the track and the fill.
            if (isDark) {
                bg = getColor(R.color.nb_quota_track_dark)
                fg = getColor(R.color.nb_brand_500)
            }

            // 图标容器：圆角背景色板
            iconWrap.setBackground(GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 10f * d
                setColor(iconBg)
            })
            // 图标着色
            iconImg.setImageResource(item.iconRes)
            iconImg.setColorFilter(iconTint)

            // 类型名称
            nameText.text = getString(item.nameRes)

            // 进度条：track + progress
            val trackBg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 3f * d
                setColor(bg)
            }
            val progressFg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 3f * d
                setColor(fg)
            }
            // ClipDrawable shows a slice from the start edge in proportion to its level, which
            // ProgressBar sets from progress over max; used 250 of total 999 shows about a quarter
            // of the fill.
            val clipDrawable = ClipDrawable(progressFg, android.view.Gravity.START, ClipDrawable.HORIZONTAL)
            val layerDrawable = LayerDrawable(arrayOf(trackBg, clipDrawable)).apply {
                // These ids let ProgressBar find its track and fill layers; without
                // android.R.id.progress the fill would not be clipped to the progress.
                setId(0, android.R.id.background)
                setId(1, android.R.id.progress)
            }
            progressBar.progressDrawable = layerDrawable
            // Setting max before progress means used is clamped against this item's total, so a
            // used value above total shows a full bar.
            progressBar.max = item.total
            progressBar.progress = item.used

            // 用量数字：已用 / 总量
            numberText.text = getString(R.string.nb_quota_progress, item.used, item.total)

            container.addView(row)
        }
    }
}
