package cards

import cn.pelrodor.ai.common.ui.Unique

/**
 * A recent creation (report, slides, podcast ...) of the knowledge-base tab, drawn by
 * binder.KnowledgeBaseAdapter in the horizontal "recent tasks" row.
 */
object CreationCard {
    data class Item(
        override val id: Long,
        val title: String,
        val notebookName: String,
        val status: String,
        val typeColor: Int,
        val typeIcon: Int,
        val typeTag: String?,
        val ossPath: String,
        val preview: String,
        val coverUrl: String,
        val duration: String,
        val contentId: String,
        val collectionName: String,
        val timeLabel: String,
        val collectionId: String,
        val typeLabel: String,
        val quizResult: String,
    ) : Unique
}
