/*
 * Keeps a character counter in the share label current by writing the edited text's length against
 * a fixed 2000 after every change; a null editable counts as 0.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.text.Editable
import android.text.TextWatcher
import cn.pelrodor.ai.notebook.impl.R
import app.databinding2.NoteEditorBinding

class HappyHorseCharCountWatcher(private val fragment: CreateHappyHorseFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        (fragment.binding as NoteEditorBinding).noteShareLabel.text = fragment.getString(R.string.nb_create_hh_char_count, s?.length ?: 0, 2000)
    }
}
