/*
 * Clickable span for one disclaimer line: a tap opens links[linkIndex] through the web navigator,
 * and drawing shows the text in a fixed app color with no underline.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.config.api.model.DisclaimInfo
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

class DisclaimLinkSpan(
    private val fragment: AboutFragment,
    private val disclaim: DisclaimInfo,
    private val linkIndex: Int,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // If the fragment is detached or its activity is not a BaseActivity, the tap does nothing.
        // linkIndex stays in range because AboutFragment creates a span only when index <
        // links.size.
        val baseActivity = fragment.activity as? BaseActivity
        if (baseActivity != null) {
            ServiceRegistry
            .firstOf(WebNavigator::class.java)
            .openUrl(baseActivity, disclaim.links[linkIndex], "", true, "", "")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = AppUtils.getAppColor(R.color.c9098AC)
    }
}
