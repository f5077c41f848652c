/*
 * ConstraintLayout subclass that keeps a lastClickTime timestamp, which starts at zero.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

class SwitchTab : ConstraintLayout {

    protected constructor() : super(null as Context)

    var lastClickTime = 0L
}
