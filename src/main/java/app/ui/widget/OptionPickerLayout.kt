/*
 * A layout that, when dismissed, removes itself from its parent and then reports the chosen option
 * to onSelected.
 */
package app.ui.widget

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.content.impl.OptionSelectedHandler

class OptionPickerLayout(context: Context) : ConstraintLayout(context) {
    var onSelected: CallbackHandler? = null
    var contentCallback: OptionSelectedHandler? = null
    var optionAdapter: IconOptionAdapter? = null
    var anchorView: View? = null
    /**
     * Returns the first item with isChosen set, or else the first item. It is null when there is
     * no adapter or the list is empty.
     */
    private val chosenOption: OptionIconModel?
        get() = optionAdapter?.items?.firstOrNull { it.isChosen } ?: optionAdapter?.items?.firstOrNull()

    fun dismiss() {
        removeFromParent()
        onSelected?.invoke(chosenOption)
    }
}
