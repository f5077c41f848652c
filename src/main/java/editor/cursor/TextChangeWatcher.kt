/*
 * Passes each text change to onTextChange only when the text differs from the shared lastText
 * reference. The reference is updated before the callback, so other code writing the same value
 * beforehand prevents a duplicate call.
 */
package editor.cursor

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

internal class TextChangeWatcher(
    private val lastText: Ref.ObjectRef<String?>,
    private val onTextChange: (text: String) -> Unit,
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val newText = s.toString()
        if (newText != lastText.element) {
            lastText.element = newText
            onTextChange(newText)
        }
    }
}
