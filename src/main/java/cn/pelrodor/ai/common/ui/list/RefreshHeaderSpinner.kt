/*
 * Wraps a given view as a refresh header whose spinner style is always b_2.c.
 */
package cn.pelrodor.ai.common.ui.list

import android.view.View
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import ne.b_2

internal class RefreshHeaderSpinner(view: View) : RefreshHeaderWrapper(view) {

    override fun getSpinnerStyle(): b_2 {
        return b_2.c
    }
}
