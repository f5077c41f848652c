package session

/**
 * A past chat was opened from the history drawer; sessionId is its session.
 */
data class SessionEvent(val sessionId: String?)
