package app.event

/**
 * The user confirmed deleting history: isSingle for one chat, false for the chats chosen in
 * selection mode.
 */
data class RealDeleteEvent(val isSingle: Boolean)
