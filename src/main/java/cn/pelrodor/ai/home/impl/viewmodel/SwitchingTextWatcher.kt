/*
 * Acts only after text changes: kind 0 dims the given view to half alpha when the text becomes
 * empty and restores full alpha otherwise; any other kind asks a NotebookChatInputView to refresh
 * its send button and background.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView

class
SwitchingTextWatcher(
    private val kind: Int,
    private val view: View?,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (kind == 0) {
            if (view != null) {
                // A null Editable counts as non-empty and gives full alpha.
                if (s != null && s.length == 0) {
                    view.alpha = 0.5f
                } else {
                    view.alpha = 1.0f
                }
            }
        } else {
            val inputView: NotebookChatInputView = view as NotebookChatInputView
            inputView.updateSendButton()
            inputView.updateBackground()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
