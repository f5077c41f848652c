/*
 * A clickable text span that runs its optional action when tapped and draws its text without an
 * underline.
 */
package app.ui.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ActionSpan(private val action: (() -> Unit)?) : ClickableSpan() {

    override fun onClick(widget: View) {
        action?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
