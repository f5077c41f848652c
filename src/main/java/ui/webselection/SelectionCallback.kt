/*
 * Declares callbacks for a selection change, with position and flag, and for cancelling.
 */
package ui.webselection

interface SelectionCallback {
    fun onSelectionChanged(pos: Int, count: Boolean)
    fun onCancel()
}
