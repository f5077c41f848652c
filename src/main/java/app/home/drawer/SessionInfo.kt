/*
 * Plain holder that pairs a mode number with a session id, both with defaults.
 */
package app.home.drawer

class SessionInfo(
    val mode: Int = 0,
    val sessionId: String = ""
)
