/*
 * Holds a nullable type string whose default is empty rather than null.
 */
package app.event

data class JsReadyEvent(
    val type: String? = ""
)
