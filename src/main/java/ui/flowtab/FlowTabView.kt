/*
 * Renders one tab of a flowing tab bar: an icon, a title shown only on the selected tab, and a red
 * dot. bindTab fills the views from tabData, which must be set first, and places the icon without
 * animation on the first bind only. Later moves go through layoutIcon with animate true, which
 * hands each frame to TabIndicatorMarginUpdater. Tabs left of the selected one keep the icon at a
 * fixed start margin, tabs right of it pin it near the end, and the selected tab centres icon plus
 * title.
 */
package ui.flowtab

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.impl.R
import ui.main.MainTab

class FlowTabView(
    context: Context,
) : RelativeLayout(context, null, 0) {
    var initialized = false
    val redDotView: ImageView
    val iconView: ImageView
    val titleView: TextView
    lateinit var tabData: MainTab
    var fixedWidth: Int = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.flow_tab_view, this, true)
        redDotView = findViewById(R.id.redDotIv)
        iconView = findViewById(R.id.iconIv)
        titleView = findViewById(R.id.titleTv)
    }

    fun bindTab(position: Int, selectedIndex: Int) {
        titleView.text = tabData.title
        if (position == selectedIndex) {
            iconView.setImageResource(tabData.selectedIconRes)
            titleView.setVisible()
        } else {
            iconView.setImageResource(tabData.iconRes)
            titleView.setGone()
        }
        if (!initialized) {
            initialized = true
            layoutIcon(position, selectedIndex, false)
        }
        requestLayout()
    }


    fun setRedDotVisible(show: Boolean) {
        if (show) {
            redDotView.setVisible()
        } else {
            redDotView.setGone()
        }
    }

    fun layoutIcon(position: Int, selectedIndex: Int, animate: Boolean) {
        // Before the first layout this.width is 0, so a positive fixedWidth supplies the width
        // until then; -1 means unset.
        val width = fixedWidth.takeIf { it > 0 } ?: this.width
        var margin = iconStartMargin
        if (position >= selectedIndex) {
            if (position > selectedIndex) {
                iconView.measure(0, 0)
                val iconWidth = AndroidUtils.dpIntToPx(24)
                // For a tab right of the selected one at density 1, width 300 gives a margin of
                // 300 - 50 - 24 = 226, so the icon sits 50 from the end.
                margin = width - margin - iconWidth
            } else {
                iconView.measure(0, 0)
                val iconWidth = iconView.measuredWidth
                titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0)
                val titleWidth = titleView.measuredWidth
                // For the selected tab, width 300, icon 24, spacing 4 and title 60 give (300 - 88)
                // / 2 = 106, which centres the icon and title together.
                margin = (width - (iconWidth + titleSpacing + titleWidth)) / 2
            }
        }
        if (animate) {
            val params = iconView.layoutParams as LayoutParams
            val startMargin = params.marginStart
            val delta = margin - startMargin
            if (iconView.animation != null) {
                iconView.clearAnimation()
            }
            // The ViewPropertyAnimator changes no property itself; it only supplies a 150 ms
            // fraction that the listener turns into margins.
            iconView.animate().setDuration(150).setUpdateListener(
                TabIndicatorMarginUpdater(startMargin, delta, params, this)
            ).start()
        } else {
            val params = iconView.layoutParams as LayoutParams
            params.marginStart = margin
            iconView.layoutParams = params
        }
    }

    companion object {
        val iconStartMargin: Int = AndroidUtils.dpIntToPx(50)
        val titleSpacing: Int = AndroidUtils.dpIntToPx(4)

        init {
            AndroidUtils.dpIntToPx(24)
        }
    }

}
