/*
 * Handles a tap on a list dialog row by its index. In mode 0 it reads the language code at that
 * index, passes it to the owner callback and closes the dialog. In any other mode it runs the
 * handler at that index.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.content.DialogInterface
import com.facebook.react.devsupport.DevSupportManagerBase
import com.facebook.react.devsupport.interfaces.DevOptionHandler
import functions.Callback1

class LanguageSelectDialogListener(
    private val owner: Any,
    private val mode: Int,
    private val extra: Any,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val options = (extra as CreateTranslationFragment).languageOptions
                // `which` is the tapped row's position, so `languageOptions` must list codes in
                // the same order as the dialog rows; an index outside the list throws.
                val code = options[which]
                (owner as Callback1<String, Any?>).invoke(code)
                // Dismissal comes after the callback, so a callback that throws leaves the dialog
                // open.
                dialog.dismiss()
                return
            }
            else -> {
                // The React Native dev menu: run the chosen option.
                @Suppress("UNCHECKED_CAST")
                (extra as Array<DevOptionHandler>)[which].onOptionSelected()
                return
            }
        }
    }
}
