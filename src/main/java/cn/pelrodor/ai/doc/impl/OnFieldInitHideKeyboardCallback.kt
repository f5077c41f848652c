/*
 * Hides the soft keyboard of the input field on true; false does nothing.
 */
package cn.pelrodor.ai.doc.impl

import cn.pelrodor.ai.common.util.ViewUtils

internal class OnFieldInitHideKeyboardCallback(private val view: DocInputView) : (Boolean) -> Unit {
    override fun invoke(hide: Boolean) {
        if (hide) {
            view.etInput?.let { ViewUtils.hideKeyboard(it) }
        }
    }
}
