/*
 * Holds the same two flags as CodeWebShowEvent, isShow and isText, in a separate type.
 */
package app.event

data class HomeWebShowEvent(
    val isShow: Boolean,
    val isText: Boolean
)
