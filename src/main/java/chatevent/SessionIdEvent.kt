package chatevent

/**
 * Carries the session id of the chat now shown.
 */
data class SessionIdEvent(val sessionId: String?)
