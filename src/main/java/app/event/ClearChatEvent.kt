package app.event

/**
 * Clears the chat shown on the home page and its chosen mode.
 */
class ClearChatEvent
