/*
 * Carries a sessionId that defaults to an empty string when the caller passes none.
 */
package app.event

data class GetInfoToAnswersCBEvent(
    val sessionId: String = "",
)
