package toolevent

/**
 * Sets the app code of the chat now shown.
 */
data class SetCurrentChatAppCodeEvent(val appCode: String?)
