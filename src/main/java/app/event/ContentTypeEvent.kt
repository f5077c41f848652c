/*
 * Wraps one required type string; as a plain class rather than a data class, instances compare by
 * reference, not by value.
 */
package app.event

class ContentTypeEvent(
    val type: String,
)
