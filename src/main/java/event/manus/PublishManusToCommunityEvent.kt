package event.manus

/**
 * Event for publishing a Manus session to the community.
 */
data class PublishManusToCommunityEvent(
    val manusUrl: String,
    val sessionId: String,
    val title: String,
    val needJump: Boolean = false
)
