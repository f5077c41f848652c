/*
 * Holds one required status string; being a data class, it compares by value and supports copy.
 */
package app.event

data class ChatStatusEvent(
    val status: String,
)
