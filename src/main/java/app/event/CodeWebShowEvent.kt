/*
 * Pairs two required flags, isShow and isText, and compares them by value as a data class.
 */
package app.event

data class CodeWebShowEvent(
    val isShow: Boolean,
    val isText: Boolean
)
