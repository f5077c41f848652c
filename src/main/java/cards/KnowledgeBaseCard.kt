package cards

import cn.pelrodor.ai.common.ui.Unique

/**
 * A knowledge-base card of the knowledge-base tab and of the knowledge search (my knowledge bases
 * and official notebooks), drawn by binder.KnowledgeItemBinder.
 */
object KnowledgeBaseCard {
    class Item(
        override val id: Long,
        val kbId: String,
        val kbName: String,
        val sourceCount: Int,
        val bgColor: Int,
        val coverIcon: Int = 0,
        val coverUrl: String? = null,
        val createdAt: String = "",
        val isOfficial: Boolean = false,
        val sessionId: String? = null,
    ) : Unique
}
