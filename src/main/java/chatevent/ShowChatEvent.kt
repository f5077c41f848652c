package chatevent

/**
 * show true when a chat starts on the home page, false when it returns to the start view.
 * textMode tells whether the page was in text mode when the chat began.
 */
data class ShowChatEvent(val show: Boolean, val textMode: Boolean)
