/*
 * Holds an img string that is empty by default.
 */
package app.event

data class ReturnShareImageEvent(
    val img: String = ""
)
