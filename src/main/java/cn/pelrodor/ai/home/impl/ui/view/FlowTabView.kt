/*
 * Renders one tab with an icon, a title and a red dot. updateTab fills them from tabData and shows
 * the title only on the selected tab. On its first call it also places the icon: centered together
 * with the title on the selected tab, near the start on earlier tabs and near the end on later
 * ones. Later calls change the icon image and title visibility but not the icon's margin.
 */
package cn.pelrodor.ai.home.impl.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.pelrodor.ai.common.util.dpToPx
import cn.pelrodor.ai.common.util.hide
import cn.pelrodor.ai.common.util.show
import cn.pelrodor.ai.home.impl.R
import e5.TabData

class FlowTabView(context: Context) : RelativeLayout(context) {
    
    companion object {
        private val ICON_MARGIN = dpToPx(20)
        private val ICON_SPACING = dpToPx(4)      // 图标与文字间距
        private val ICON_END_OFFSET = dpToPx(24)
    }
    
    private val iconView: ImageView
    private val titleView: TextView
    private val redDotView: ImageView
    /**
     * Must be set before updateTab is called, because updateTab reads it first.
     */
    lateinit var tabData: TabData
    private var initialized = false
    /**
     * Used as the tab width when it is positive; otherwise the view's current width is used.
     */
    private var fixedWidth = -1
    init {
        LayoutInflater.from(context).inflate(R.layout.flow_tab_view, this, true)
        redDotView = findViewById(R.id.redDotIv)
        iconView = findViewById(R.id.iconIv)
        titleView = findViewById(R.id.titleTv)
    }
    
    private fun updateIconPosition(position: Int, selectedPosition: Int, withAnimation: Boolean) {
        val tabWidth = if (fixedWidth > 0) fixedWidth else width
        var startPosition = ICON_MARGIN
        when {
            position == selectedPosition -> {
                // 计算居中位置
                iconView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                val iconWidth = iconView.measuredWidth
                titleView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                val titleWidth = titleView.measuredWidth
                // Centers icon, spacing and title as one group. For example, tabWidth 300, icon
                // 48, spacing 12 and title 90 px give (300 - 150) / 2 = 75.
                startPosition = (tabWidth - (iconWidth + ICON_SPACING + titleWidth)) / 2
            }
            position > selectedPosition -> {
                iconView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                // Places the icon measured from the end. With 20 dp as 60 px and 24 dp as 72 px, a
                // 300 px tab gives 300 - 60 - 72 = 168.
                startPosition = tabWidth - startPosition - dpToPx(24)
            }
        }
        val layoutParams = iconView.layoutParams as LayoutParams
        // An animated move gives the listener the current margin and the distance to the target
        // over 150 ms. Without animation the margin is set at once.
        if (withAnimation) {
            val startMargin = layoutParams.marginStart
            val realMargin = startPosition - startMargin
            if (iconView.animation != null) {
                iconView.clearAnimation()
            }
            iconView.animate()
                .setDuration(150)
                .setUpdateListener(IconOffsetListener(startMargin, realMargin, layoutParams, this))
                .start()
        } else {
            layoutParams.marginStart = startPosition
            iconView.layoutParams = layoutParams
        }
    }
    
    fun updateTab(currentPosition: Int, selectedPosition: Int) {
        val tabData = tabData
        with(tabData) {
            titleView.text = title
            val isSelected = currentPosition == selectedPosition
            if (isSelected) {
                iconView.setImageResource(selectedIcon)
                titleView.show()
            } else {
                iconView.setImageResource(normalIcon)
                titleView.hide()
            }
            // Only the first call positions the icon, and it does so without animation.
            if (!initialized) {
                initialized = true
                updateIconPosition(currentPosition, selectedPosition, false)
            }
        }
        requestLayout()
    }

    fun setRedDotVisible(visible: Boolean) {
        if (visible) {
            redDotView.show()
        } else {
            redDotView.hide()
        }
    }
}
