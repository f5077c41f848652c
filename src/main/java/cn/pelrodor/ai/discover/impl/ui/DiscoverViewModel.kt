/*
 * Fetches the discover config and turns it into a header plus one card per featured notebook.
 * requestPage returns the raw beans, and transformResponse maps them to cards.
 */
package cn.pelrodor.ai.discover.impl.ui

import androidx.core.graphics.toColorInt
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.discover.impl.data.model.FeaturedNotebookBean
import items.HeaderBinder
import cards.KnowledgeBaseCard
import network.HttpUtils

class DiscoverViewModel : ListViewModel() {

    /**
     * Colors repeat in order: notebook index 7 gets 7 % 6 = 1, which is the second color.
     */
    companion object {
        // 为笔记封面准备的柔和淡色调数组
        private val cardColors = intArrayOf(
            "#FFF5C2".toColorInt(), // Light Yellow
            "#E2EEFB".toColorInt(), // Light Blue
            "#ECEDFF".toColorInt(), // Light Purple
            "#F4EFE3".toColorInt(), // Ivory
            "#FBE7EE".toColorInt(), // Light Pink
            "#FFE9C7".toColorInt()  // Light Orange
        )
    }

    /**
     * The header is always added first, even when no notebooks arrive, and an items value that is
     * not a list yields only the header.
     */
    override fun transformResponse(data: ListData, isRefresh: Boolean): MutableList<Unique> {
        return buildList<Unique> {
            // 1. 头部
            add(HeaderBinder.HeaderItem())

            // 2. 转换动态下发的笔记本数据
            // 直接判断 data.items 是不是一个 List。如果是，就在这里“地道”地转一下。
            val notebooks = data.items as? List<*>
            // Each element must be a FeaturedNotebookBean or the cast throws. Card ids come from
            // shareId hashes, so equal shareIds share an id.
            notebooks?.forEachIndexed { index, bean ->
                val b = bean as FeaturedNotebookBean

                add(
                    KnowledgeBaseCard.Item(
                        id = b.shareId.hashCode().toLong(),
                        sourceCount = b.sourceCount,
                        bgColor = cardColors[index % cardColors.size],
                        kbId = b.shareId,
                        kbName = b.name,
                        coverUrl = b.coverImage,
                        isOfficial = true
                    )
                )
            }
        }.toMutableList()
    }

    /**
     * A null config gives no items and hasMore false. Any non-null config reports more pages, even
     * when its list is empty.
     */
    override suspend fun requestPage(isRefresh: Boolean): ListData {
        val config = HttpUtils.getDiscoverConfig()

        val items = config?.notebookFeatured ?: emptyList()
        val hasMore = config != null
        return ListData(items, hasMore, false)
    }
}
