/*
 * This is the contract for a view layered over a BaseActivity, covering showing, dismissal,
 * detachment and back presses.
 */
package app.ui.widget

import android.view.View
import app.ui.base.BaseActivity

interface Overlay {
    val uniqueTag: String
    val view: View
    val baseActivity: BaseActivity?
    fun isDetached(): Boolean
    fun onBackPressed(): Boolean
    fun show(activity: BaseActivity): Boolean
    fun dismiss()
}
