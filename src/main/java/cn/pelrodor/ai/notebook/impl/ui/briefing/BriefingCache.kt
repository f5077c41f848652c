package cn.pelrodor.ai.notebook.impl.ui.briefing

import java.util.Collections

/**
 * Briefings opened from the list in this process, by briefingId.
 */
object BriefingCache {
    private val readIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    fun markRead(briefingId: String) {
        readIds.add(briefingId)
    }
}
