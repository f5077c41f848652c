/*
 * Holds an integer height that defaults to zero.
 */
package app.event

data class ShowShareDialogEvent(
    val height: Int = 0
)
