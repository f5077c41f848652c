package app.event

/**
 * Posted when an upload suggestion is picked; carries the item's text.
 */
data class UploadItemEvent(val text: String)
