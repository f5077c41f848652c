/*
 * Models a notebook's origin as two Serializable variants; the sealed parent lets a `when` over
 * them be exhaustive.
 */
package cn.pelrodor.ai.notebook.api

import java.io.Serializable

sealed class NotebookSource : Serializable {
    data class Personal(
        val collectionId: String,
        val name: String,
        val sessionId: String? = null,
        val autoResearch: ResearchTask? = null
    ) : NotebookSource()

    /**
     * Unlike Personal, sessionId has no default here, so callers must pass it.
     */
    data class Shared(
        val shareId: String,
        val collectionId: String,
        val name: String,
        val sessionId: String?,
        val ownerUserId: String
    ) : NotebookSource()
}
