/*
 * Show callback that offsets a floating switch view by its own width on both axes. It acts only
 * when shown and the container's first child is a BaseSwitchView.
 */
package cn.pelrodor.ai.common.ui.view.floating.utils

import android.view.View
import android.view.ViewGroup
import cn.pelrodor.ai.common.ui.view.floating.widget.BaseSwitchView

internal object ShowAddViewAction : Function3<Boolean, String?, View?, Unit> {

    override fun invoke(show: Boolean, titleInfo: String?, view: View?) {
        if (show && view != null && (view as ViewGroup).childCount > 0) {
            (view.getChildAt(0) as? BaseSwitchView)?.let {
                // Both offsets use the width: a width of 120 px moves the view 120 px right and
                // 120 px down.
                it.translationX = it.width.toFloat()
                it.translationY = it.width.toFloat()
            }

        }

    }
}
