/*
 * Serializable launch arguments for a notebook: a NotebookSource and an optional default tab.
 */
package cn.pelrodor.ai.notebook.api

import java.io.Serializable

data class NotebookParams(
    val source: NotebookSource,
    val defaultTab: String? = null
) : Serializable {
    /**
     * Builds a Personal source and attaches a ResearchTask only when query, source and type are
     * all non-null. The tab is defaultSubTab if given, otherwise "sources" when isFresh, otherwise
     * null; for example, isFresh = true with no defaultSubTab gives "sources".
     */
    constructor(
        spaceId: String,
        spaceName: String,
        spaceEmoji: String? = null,
        isFresh: Boolean = false,
        defaultSubTab: String? = null,
        researchQuery: String? = null,
        researchSource: String? = null,
        researchType: String? = null,
        isOfficialPick: Boolean = false,
    ) : this(
        source = NotebookSource.Personal(
            spaceId, spaceName, null,
            if (researchQuery != null && researchSource != null && researchType != null)
                ResearchTask(researchQuery, researchSource, researchType)
            else null
        ),
        defaultTab = defaultSubTab ?: if (isFresh) "sources" else null
    )
}
