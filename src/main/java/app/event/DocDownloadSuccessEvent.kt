/*
 * Carries a file path together with a docId; both strings are required.
 */
package app.event

data class DocDownloadSuccessEvent(
    val filePath: String,
    val docId: String,
)
