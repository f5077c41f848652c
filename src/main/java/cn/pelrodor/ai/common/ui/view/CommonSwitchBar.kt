/*
 * Switch bar layout holding image URLs, resource ids and tag text for its checked and unchecked
 * states; strings default to empty and ids to zero.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

class CommonSwitchBar : ConstraintLayout {

    var urlUnchecked: String = ""

    var urlChecked: String = ""

    var tagText: String = ""

    var resUnchecked = 0

    var resChecked = 0

    protected constructor(context: Context) : super(context)

    fun setCurrentOn(on: Boolean?) {
    }
}
