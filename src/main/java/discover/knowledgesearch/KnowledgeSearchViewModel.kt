/*
 * Drives the knowledge search list. requestPage fetches one page of the user's knowledge bases for
 * the keyword and, on refresh, featured notebooks filtered by the same keyword, wrapping each
 * group in a section object inside ListData. transformResponse flattens those sections into header
 * items and KnowledgeBaseCard items with rotating background colours. Page counter, keyword and
 * the cached featured list are shared between the two methods.
 */
package discover.knowledgesearch

import android.graphics.Color
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppHolder
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.discover.impl.R
import cn.pelrodor.ai.discover.impl.data.model.FeaturedNotebookBean
import cn.pelrodor.ai.knowledgebase.impl.KnowledgeBaseRepository
import cn.pelrodor.ai.knowledgebase.impl.model.KnowledgeBaseBean
import network.HttpUtils
import cards.KnowledgeBaseCard
import discover.knowledgesearch.OfficialHeaderAdapter.OfficialHeaderItem
import discover.knowledgesearch.SectionHeaderAdapter.MyKbHeaderItem
import kotlinx.coroutines.CoroutineScope

class KnowledgeSearchViewModel : ListViewModel() {
    /**
     * Section wrappers let transformResponse tell the two result groups apart within one untyped
     * item list.
     */
    class MyKnowledgeBasesSection(val knowledgeBases: List<KnowledgeBaseBean>)
    class OfficialNotebooksSection(val notebooks: ArrayList<FeaturedNotebookBean>)

    private companion object {
        /**
         * Cards pick a colour by index modulo the array size, so the six colours repeat in order.
         */
        private val cardColors = intArrayOf(
            Color.parseColor("#FFF5C2"),  // #FFF5C2 微黄
            Color.parseColor("#E2EEFB"),  // #E2EEFB 浅蓝
            Color.parseColor("#ECEDFF"),  // #ECEDFF 浅紫
            Color.parseColor("#F4EFE3"),  // #F4EFE3 米白
            Color.parseColor("#FBE7EE"),  // #FBE7EE 浅粉
            Color.parseColor("#FFE9C7")   // #FFE9C7 浅橙
        )
    }

    // Falls back to the ViewModel extension scope, not this property
    override fun getViewModelScope(): CoroutineScope =
        scope ?: (this as ViewModel).viewModelScope
    var scope: LifecycleCoroutineScope? = null

    override fun transformResponse(response: ListData, isRefresh: Boolean): MutableList<Unique> {
        return buildList<Unique> {
            for (item in response.items) {
                when (item) {
                    is MyKnowledgeBasesSection -> {
                        // The header is added only on refresh and only when there are matches, so
                        // appended pages add cards without a second header.
                        if (isRefresh && item.knowledgeBases.isNotEmpty()) {
                            val app = AppHolder.getInstance() as FlowApplication
                            val headerTitle = app.getString(R.string.discover_my_knowledge_base)
                            add(MyKbHeaderItem(headerTitle))
                        }

                        // The colour index adds page * 20, using the counter as it stands when
                        // this runs; with page 2 and idx 3, 43 % 6 gives the second colour.
                        item.knowledgeBases.forEachIndexed { idx, kb ->
                            val idxAll = page * 20 + idx
                            // kbId prefixes mykb_ to knowledgeBaseId, or to the numeric id when
                            // that is null or empty, and the card id is that string's hashCode.
                            add(
                                KnowledgeBaseCard.Item(
                                    id = "mykb_${kb.knowledgeBaseId.orEmpty().ifEmpty { kb.id.toString() }}".hashCode().toLong(),
                                    kbId = "mykb_${kb.knowledgeBaseId.orEmpty().ifEmpty { kb.id.toString() }}",
                                    kbName = kb.name.orEmpty(),
                                    sourceCount = kb.extra?.totalCnt ?: 0,
                                    bgColor = cardColors[idxAll % cardColors.size],
                                    coverUrl = kb.extra?.coverUrl
                                )
                            )
                        }
                    }
                    is OfficialNotebooksSection -> {
                        // Official colours restart from the first entry, since idx here has no
                        // page offset.
                        if (item.notebooks.isNotEmpty()) {
                            val app = AppHolder.getInstance() as FlowApplication
                            val headerTitle = app.getString(R.string.discover_official_recommend)
                            add(OfficialHeaderItem(headerTitle))

                            item.notebooks.forEachIndexed { idx, nb ->
                                add(
                                    KnowledgeBaseCard.Item(
                                        id = "official_${nb.shareId}".hashCode().toLong(),
                                        kbId = "official_${nb.shareId}",
                                        kbName = nb.name,
                                        sourceCount = nb.sourceCount,
                                        bgColor = cardColors[idx % cardColors.size],
                                        coverUrl = nb.coverImage
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }.toMutableList()
    }

    override fun canLoadMore(): Boolean = true

    override fun onLoadFinished() {
        submitList(emptyList<Any>())
    }

    /**
     * Sent as the server-side keyword and also used as a case-insensitive name filter; an empty
     * keyword matches every featured notebook.
     */
    var keyword = ""

    /**
     * Reset to 1 on refresh and advanced only after a non-null response, so a failed request
     * retries the same page.
     */
    private var page = 1
    /**
     * Featured notebooks are fetched on the first refresh only, then refiltered from this cache
     * for later keywords.
     */
    private var featuredNotebooks: List<FeaturedNotebookBean> = emptyList()
    private var featuredLoaded: Boolean = false

    override suspend fun requestPage(refresh: Boolean): ListData {
        if (refresh) page = 1

        // My KBs
        val kbResp = KnowledgeBaseRepository.fetchCollections(
            pageNum = page,
            pageSize = 20,
            keyword = keyword
        )
        val myList = kbResp?.data.orEmpty()
        val hasMore = kbResp?.hasMore == true
            if (kbResp != null) page++

        // Featured KBs, loaded once on the first refresh
        if (refresh && !featuredLoaded) {
            val bean = HttpUtils.getDiscoverConfig()
            featuredNotebooks = bean?.notebookFeatured.orEmpty()
            // Set even when the config call returns null, so featured notebooks stay empty for
            // this ViewModel's lifetime.
            featuredLoaded = true
        }

        // The my-KB section is always added, even when empty, but the official section only on
        // refresh, so featured cards follow only the first page.
        val items = buildList<Any> {
            // 显示我的知识库结果（如果有）
            add(MyKnowledgeBasesSection(myList))

            // 显示在线知识库结果（如果有）
            if (refresh) {
                val filteredFeaturedNotebooks = featuredNotebooks.filter {
                    it.name.contains(keyword, ignoreCase = true)
                }
                add(OfficialNotebooksSection(ArrayList(filteredFeaturedNotebooks)))
            }
        }

        // loading reflects whether the knowledge-base request returned a response at all.
        return ListData(items, loading = kbResp != null, hasMore = hasMore)
    }
}
