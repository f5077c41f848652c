/*
 * Bundles two integer codes, type and action, with a required docId string.
 */
package app.event

data class HandleReportEvent(
    val type: Int,
    val action: Int,
    val docId: String,
)
