package floatcallback

import android.view.View

/**
 * A floating window's controller that wants the window's layout: it gets the inflated view once,
 * before the window is shown, to bind it.
 */
fun interface OnInvokeView {
    fun invoke(view: View)
}
