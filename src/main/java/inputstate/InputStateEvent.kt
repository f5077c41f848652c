package inputstate

/**
 * active true while the home input is in use (voice input held down).
 */
data class InputStateEvent(val active: Boolean)
