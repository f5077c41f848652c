/*
 * Moves the chat web view container up when the keyboard is open, by the amount the keyboard would
 * otherwise cover.
 */
package cn.pelrodor.ai.notebook.impl.ui.chat

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.databinding2.ChatFragmentBinding

class InsetsListener(
    private val offset: Int,
    private val reference: Int,
    private val fragment: ChatTabFragment,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val imeHeight = insets.getInsets(8).bottom
        val navigationHeight = insets.getInsets(519).bottom
        val keyboardHeight = imeHeight - navigationHeight
        val extraPadding = if (keyboardHeight < 0) 0 else keyboardHeight
        // Example: ime 900, navigation 100, offset 60 and reference 200 give a shift of 800 + 60 -
        // 200 = 660, so translationY becomes -660. Both the keyboard height and the shift are
        // clamped at 0.
        val shift = (extraPadding + offset - reference).let { if (it < 0) 0 else it }
        (fragment.binding as ChatFragmentBinding).webviewContainer.translationY = (-shift).toFloat()
        // The insets are returned unchanged, so later listeners still see them.
        return insets
    }
}
