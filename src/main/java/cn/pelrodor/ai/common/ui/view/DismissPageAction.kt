/*
 * Removes a view from its parent, then unregisters the page from its activity if one is found.
 */
package cn.pelrodor.ai.common.ui.view

import android.view.View
import cn.pelrodor.ai.common.util.ViewUtils

internal class DismissPageAction(private val view: View, val page: IPageView) : () -> Unit {
    override fun invoke() {
        ViewUtils.removeFromParent(view)
        page.getBaseActivity()?.removePageView(page)
    }
}
