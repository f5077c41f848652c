/*
 * Keeps dismissal and cancellation as two separate callbacks that implementers handle
 * independently.
 */
package ui.callback

interface DismissCallback {
    fun onDismiss()
    fun onCancel()
}
