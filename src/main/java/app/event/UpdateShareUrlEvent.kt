/*
 * Holds a url string that is empty by default.
 */
package app.event

data class UpdateShareUrlEvent(
    val url: String = ""
)
