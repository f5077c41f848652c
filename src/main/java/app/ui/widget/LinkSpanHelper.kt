/*
 * Marks the first occurrence of matchText in a SpannableStringBuilder with a brand-colour gradient
 * and an ActionSpan running onClick. It then prepares the TextView for taps.
 */
package app.ui.widget

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

object LinkSpanHelper {

    fun applyHighlight(
        span: SpannableStringBuilder,
        matchText: String,
        logView: TextView?,
        onClick: () -> Unit
    ) {
        val start = span.indexOf(matchText)
        // Only the first match is styled. With no match, nothing is changed.
        if (start < 0) return

        val startColor = AppUtils.getAppColor(R.color.brand_l_0_start)
        val endColor = AppUtils.getAppColor(R.color.brand_l_0_end)

        span.setSpan(
            GradientReplacementSpan(matchText, startColor, endColor),
            start,
            start + matchText.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        span.setSpan(ActionSpan(onClick), start, start + matchText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        logView?.let {
            // LinkMovementMethod lets the TextView dispatch taps to clickable spans, and a
            // transparent highlight hides the tap background.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.highlightColor = Color.TRANSPARENT
        }
    }
}
