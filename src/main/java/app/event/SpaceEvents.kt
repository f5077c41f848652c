package app.event

import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo

/**
 * Spaces events (EventBus). The spaces screens post and receive them: switching, creating,
 * editing and deleting a space, file rows being selected, a space's files changing.
 */

/** Show [space]; the current space is switched again only when [isForceSwitch] is true. */
data class SpaceSwitchEvent(val space: SimpleSpaceInfo, val isForceSwitch: Boolean = false)

/** A space was created (from the create screen or inline); lists reload and may check it. */
data class SpacesCreatedEvent(val spaceInfo: SimpleSpaceInfo)

/** A space's name and description were saved. */
data class SpaceUpdatedEvent(val id: String, val name: String, val description: String)

/** The space [id] was deleted. */
data class SpaceDeletedEvent(val id: String)

/** The row with [id] (its item's hashCode) was selected or deselected. */
data class SelectionChangedEvent(val id: Long, val selected: Boolean) {
    constructor(id: Int, selected: Boolean) : this(id.toLong(), selected)
}

/** The files of the space [spaceId] changed; the file list reloads when it is shown again. */
data class RefreshSpaceEvent(val spaceId: String = "")

/**
 * A space chat-history row was chosen: the space chat page (SpaceAnswerFragment) opens the row's
 * session [sessionId]; [specialId] and [sameQKey] identify the row's question.
 */
data class SpaceUploadCallback(val specialId: String, val sameQKey: String, val sessionId: String)
