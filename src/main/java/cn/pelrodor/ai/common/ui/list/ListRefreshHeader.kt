/*
 * Supplies a refresh header component around a given view, reporting the list-header spinner
 * style.
 */
package cn.pelrodor.ai.common.ui.list

import android.view.View

import component.SimpleRefreshComponent
import style.RefreshSpinnerStyle

class ListRefreshHeader(view: View) : SimpleRefreshComponent(view) {
    override fun getSpinnerStyle(): RefreshSpinnerStyle {
        return RefreshSpinnerStyle.LIST_HEADER
    }
}
