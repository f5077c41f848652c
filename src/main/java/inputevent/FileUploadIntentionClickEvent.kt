package inputevent

/**
 * The user chose an upload intention; content is sent to the answers page as the query.
 */
data class FileUploadIntentionClickEvent(val content: String)
