/*
 * These callbacks each receive a text string, one for select and one for dismiss.
 */
package app.ui.widget

interface TextActionListener {
    fun onSelect(text: String)
    fun onDismiss(text: String)
}
