/*
 * Show callback installed by ShowCloseRegistration; it takes a show flag, title text and a
 * container view.
 */
package cn.pelrodor.ai.common.ui.view.floating.utils

import android.view.View
import android.view.ViewGroup
import cn.pelrodor.ai.common.ui.view.floating.widget.BaseSwitchView

internal object ShowCloseViewAction : Function3<Boolean, String?, View?, Unit> {

    override fun invoke(show: Boolean, titleInfo: String?, view: View?) {
        // Because of short-circuiting, the ViewGroup cast runs only when show is true and the view
        // is not null.
        val floatingView = if (show && view != null && (view as ViewGroup).childCount > 0) {
            view.getChildAt(0) as? BaseSwitchView
        } else {
            null
        }
    }


}
