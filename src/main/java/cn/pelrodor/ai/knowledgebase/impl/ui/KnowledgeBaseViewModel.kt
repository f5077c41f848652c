/*
 * Drives a knowledge base screen built on ListViewModel's paging: requestPage fetches creations,
 * today's briefing, one page of collections and, on refresh only, featured notebooks in parallel,
 * and packs them into a ListLoadResult. transformResponse folds that result into the cached
 * fields, then publishState pushes briefing and creation cards to LiveData, and
 * buildKnowledgeItems turns the cache for the current tab into cards. refreshBriefing updates only
 * the briefing, outside the paging flow. All of these read and write the same cached fields, so
 * each result depends on what earlier loads left there.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cards.CreationCard
import cards.KnowledgeBaseCard

import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.knowledgebase.impl.KnowledgeBaseRepository
import cn.pelrodor.ai.knowledgebase.impl.R
import cn.pelrodor.ai.knowledgebase.impl.model.BriefingContentParser
import cn.pelrodor.ai.knowledgebase.impl.model.CreationBean
import cn.pelrodor.ai.knowledgebase.impl.model.FeaturedNotebookBean
import cn.pelrodor.ai.knowledgebase.impl.model.KnowledgeBaseBean
import cn.pelrodor.ai.knowledgebase.impl.model.TodayBriefingResponse
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess

import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class KnowledgeBaseViewModel : ListViewModel() {

    /**
     * Briefing header state; briefings holds whatever BriefingContentParser.toDisplayItem returns
     * for each entry, in server order.
     */
    data class BriefingData(
        val title: String,
        val subtitle: String,
        val unreadCount: Int,
        val briefings: ArrayList<Any>,
    )

    /**
     * Last successful briefing, kept across pages and failed refreshes until a later success
     * replaces it.
     */
    var todayBriefing: TodayBriefingResponse? = null
    var tab = 0  // 0=收藏, 1=官方
    /**
     * Next collection page to request; reset to 1 on refresh and advanced only after a successful
     * collection response.
     */
    var page = 1
    val pageSize = 50
    /**
     * Caches that survive between page loads, because a failed sub-request leaves the previous
     * value in place rather than clearing it.
     */
    var creations: List<CreationBean> = emptyList()
    var knowledgeBases: List<KnowledgeBaseBean> = emptyList()
    var featuredNotebooks: List<FeaturedNotebookBean> = emptyList()

    /**
     * The public property is the same object as the underscore one, so observers and writers share
     * one LiveData.
     */
    val _briefing = MutableLiveData<BriefingData?>()
    val briefing: MutableLiveData<BriefingData?> = _briefing

    val _creationItems = MutableLiveData<List<CreationCard.Item>>()
    val creationItems: MutableLiveData<List<CreationCard.Item>> = _creationItems

    /**
     * Awaited results of the parallel requests; each may be null, and officialList is also null on
     * load-more.
     */
    data class LoadResult(
        val creationResp: ResponseData<List<CreationBean>>?,
        val briefingResp: ResponseData<TodayBriefingResponse>?,
        val kbResp: ResponseData<List<KnowledgeBaseBean>>?,
        val officialList: List<FeaturedNotebookBean>?,
    )

    /**
     * The four requests run as children of coroutineScope, so if one throws the others are
     * cancelled and the exception propagates out of requestPage.
     */
    override suspend fun requestPage(refresh: Boolean): ListData {
        if (refresh) page = 1
        val result = coroutineScope {
            val creationDeferred = async { KnowledgeBaseRepository.getCreationList(pageNum = 1, pageSize = 30) }
            val briefingDeferred = async { KnowledgeBaseRepository.fetchTodayBriefing() }
            val kbDeferred = async { KnowledgeBaseRepository.fetchCollections(page, pageSize, null) }
            // 仅冷刷新时才拉 frontend 配置，避免每次翻页都取
            val officialDeferred = async {
                // Null here also means "keep the current featuredNotebooks" to transformResponse.
                if (refresh) KnowledgeBaseRepository.getFeaturedNotebooks() else null
            }
            LoadResult(
                creationResp = creationDeferred.await(),
                briefingResp = briefingDeferred.await(),
                kbResp = kbDeferred.await(),
                officialList = officialDeferred.await(),
            )
        }

        /**
         * Each request is judged separately; a failure in one does not hide the data of the
         * others.
         */
        val creationSuccess = result.creationResp.isSuccess()
        val briefingSuccess = result.briefingResp.isSuccess()
        val kbSuccess = result.kbResp.isSuccess()
        Log.d("KbViewModel", "loadDataAsync refresh=$refresh page=$page | " +
                "creation success=$creationSuccess code=${result.creationResp?.code} size=${result.creationResp?.data?.size} | " +
                "briefing success=$briefingSuccess code=${result.briefingResp?.code} listSize=${result.briefingResp?.data?.briefingList?.size} | " +
                "kb success=$kbSuccess code=${result.kbResp?.code} size=${result.kbResp?.data?.size}")

        /**
         * Paging follows the collection list alone, e.g. page 3 stays 3 after a failed call so the
         * next load-more retries it.
         */
        if (kbSuccess) page++
        return ListLoadResult(
            anySuccess = kbSuccess || creationSuccess || briefingSuccess,
            hasMore = result.kbResp?.hasMore ?: false,
            items = result.kbResp?.data ?: emptyList(),
            creations = if (creationSuccess) result.creationResp?.data ?: emptyList() else null,
            briefing = if (briefingSuccess) result.briefingResp?.data else null,
            featuredList = result.officialList,
            hasKnowledgeBases = kbSuccess,
            hasCreations = creationSuccess,
            hasBriefing = briefingSuccess,
        )
    }

    /**
     * Returns the whole cached list as cards, not only the newly loaded page.
     */
    override fun transformResponse(data: ListData, refresh: Boolean): MutableList<Unique> {
        // Any other ListData type yields an empty list and leaves the cached state and LiveData
        // untouched.
        val r = data as? ListLoadResult ?: return mutableListOf()
        val raw = r.items

        // A refresh replaces only the parts whose request succeeded; on load-more the creation and
        // briefing results are discarded and only collections are appended.
        if (refresh) {
            if (r.hasCreations) creations = r.creations ?: emptyList()
            if (r.hasBriefing) todayBriefing = r.briefing
            if (r.hasKnowledgeBases) knowledgeBases = raw.filterIsInstance<KnowledgeBaseBean>()
            // featuredList is non-null only from refresh requests, so load-more never clears it.
            if (r.featuredList != null) featuredNotebooks = r.featuredList
        } else {
            if (r.hasKnowledgeBases) knowledgeBases = knowledgeBases + raw.filterIsInstance<KnowledgeBaseBean>()
        }
        // Republishes even when nothing changed, so the LiveData always reflects the current cache
        // after each load.
        publishState(todayBriefing, creations)
        return buildKnowledgeItems().toMutableList<Unique>()
    }

    /** 简报独立刷新，不影响列表分页 */
    fun refreshBriefing() {
        // Runs on the IO dispatcher, so the LiveData updates go through postValue; creations is
        // read as currently cached.
        viewModelScope.launch(Dispatchers.IO) {
            val resp = KnowledgeBaseRepository.fetchTodayBriefing()
            if (resp.isSuccess()) {
                todayBriefing = resp?.data
                publishState(todayBriefing, creations)
            }
        }
    }

    /**
     * 构建知识库列表项
     */
    fun buildKnowledgeItems(): ArrayList<KnowledgeBaseCard.Item> {
        // Tab 1 shows featuredNotebooks; every other value shows the user's collections.
        if (tab == 1) {
            // Colour and icon cycle by position, e.g. index 7 takes cardColors[1] and
            // coverIcons[7]; the id is the shareId hash widened to Long.
            return featuredNotebooks.mapIndexedTo(arrayListOf()) { idx, item ->
                KnowledgeBaseCard.Item(
                    item.shareId.hashCode().toLong(),
                    item.shareId,
                    item.name,
                    item.sourceCount,
                    cardColors[idx % cardColors.size],
                    coverIcons[idx % coverIcons.size],
                    item.coverImage,
                    "",
                    true,
                )
            }
        }
        // Ordered by GmtModifiedComparator before mapping, so the card order is independent of
        // page arrival order.
        return knowledgeBases
            .sortedWith(GmtModifiedComparator())
            .mapTo(arrayListOf<KnowledgeBaseCard.Item>()) { bean ->
                val extra = bean.extra
                val bgHex = extra?.backgroundColor
                // The fallback colour and icon are picked from the bean id, e.g. id 14 gives
                // cardColors[2] and coverIcons[5], so a card keeps its look after reordering.
                val defaultColor = cardColors[(bean.id % cardColors.size).toInt()]
                // Color.parseColor throws IllegalArgumentException on an unrecognised string; that
                // case falls back to the id-based colour.
                val color = if (bgHex.isNullOrEmpty()) defaultColor
                else try { android.graphics.Color.parseColor(bgHex) } catch (_: IllegalArgumentException) { defaultColor }
                KnowledgeBaseCard.Item(
                    bean.id,
                    bean.knowledgeBaseId ?: "",
                    bean.name ?: "",
                    extra?.totalCnt ?: 0,
                    color,
                    coverIcons[(bean.id % coverIcons.size).toInt()],
                    extra?.coverUrl,
                    bean.gmtCreate ?: "",
                    sessionId = extra?.sessionId,
                )
            }
    }

    /**
     * 更新简报 + 内容列表 LiveData
     */
    fun publishState(
        resp: TodayBriefingResponse?,
        creations: List<CreationBean>,
    ) {
        // A null or empty briefing list posts null, letting observers hide the briefing block.
        val briefingItems = resp?.briefingList
        if (!briefingItems.isNullOrEmpty()) {
            val unreadCount = briefingItems.count { it.isUnviewed }
            val first = briefingItems.firstOrNull()
            val displayBriefings = briefingItems.mapTo(arrayListOf<Any>()) { BriefingContentParser.toDisplayItem(it) }
            // The title and subtitle come from the first briefing, with a default title when it
            // has none; unreadCount counts every entry flagged unviewed.
            _briefing.postValue(BriefingData(first?.briefingTitle ?: "今日简报", first?.knowledgeName ?: "", unreadCount, displayBriefings))
        } else {
            _briefing.postValue(null)
        }

        // preview and quizResult are serialised back to JSON strings because the card fields are
        // strings.
        val gson = Gson()
        // Only the first five creations become cards; contentId falls back to the numeric id when
        // missing or blank.
        _creationItems.postValue(creations.take(5).mapTo(arrayListOf<CreationCard.Item>()) { item ->
            val ex = item.extra
            CreationCard.Item(
                id = item.id,
                title = item.displayTitle,
                notebookName = ex?.collectionName ?: "",
                status = item.status.resolveStatusLabel(),
                typeColor = getTypeColor(ex?.fileType, item.contentId ?: ""),
                typeIcon = getTypeIcon(ex?.fileType),
                typeTag = getTypeTag(ex?.fileType),
                ossPath = ex?.ossPath ?: "",
                preview = ex?.preview?.let { gson.toJson(it) } ?: "",
                coverUrl = ex?.coverUrl ?: "",
                duration = ex?.duration ?: "",
                contentId = (item.contentId ?: "").ifBlank { item.id.toString() },
                collectionName = ex?.collectionName ?: "",
                timeLabel = item.gmtCreate.formatCreationTime(),
                collectionId = item.collectionId ?: "",
                typeLabel = ex?.fileType ?: "",
                quizResult = ex?.quizResult?.let { gson.toJson(it) } ?: "",
            )
        })
    }

    /** 任务状态码转为展示文案，未知状态原样返回 */
    private fun String?.resolveStatusLabel(): String = when (val status = this ?: "") {
        "stopped" -> "已停止"
        "success" -> "已完成"
        "failed" -> "已失败"
        "processing" -> "生成中"
        "waiting" -> "等待中"
        else -> status
    }

    /** 创建时间格式化为“今天/昨天 HH:mm”或“MM-dd HH:mm”，无法解析时返回空串 */
    private fun String?.formatCreationTime(): String {
        // Null and blank input both give an empty label.
        val raw = this ?: ""
        if (raw.isBlank()) return ""
        return try {
            val millis = raw.toLongOrNull()
            // Purely numeric input is an epoch value; below 10^10 it is read as seconds, e.g.
            // "1700000000" becomes 1700000000000 ms, while 13-digit values are already
            // milliseconds.
            val date = if (millis != null) {
                // 10 位时间戳按秒处理
                Date(if (millis < 10000000000L) millis * 1000 else millis)
            } else {
                // Other text must match this pattern; a mismatch throws ParseException, which the
                // catch turns into an empty string.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(raw) ?: return ""
            }
            val now = Calendar.getInstance()
            val target = Calendar.getInstance()
            target.time = date
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            // Both checks require the same calendar year, so a time on 31 December viewed on 1
            // January uses the MM-dd form.
            if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
            ) {
                "今天 " + timeFormat.format(date)
            } else if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) == 1
            ) {
                "昨天 " + timeFormat.format(date)
            } else {
                SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date)
            }
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        /**
         * Parsed once when the class loads; both arrays are only indexed modulo their own length
         * (6 and 9).
         */
        val cardColors = intArrayOf(
            android.graphics.Color.parseColor("#E5FAF0"),
            android.graphics.Color.parseColor("#FFFBDE"),
            android.graphics.Color.parseColor("#FDEEF4"),
            android.graphics.Color.parseColor("#FFF2E5"),
            android.graphics.Color.parseColor("#ECEDFF"),
            android.graphics.Color.parseColor("#F6F2E9")
        )

        val coverIcons = intArrayOf(
            R.drawable.kb_illo_docs,
            R.drawable.kb_illo_brain,
            R.drawable.kb_illo_chip,
            R.drawable.kb_illo_calendar,
            R.drawable.kb_illo_map,
            R.drawable.kb_illo_chart,
            R.drawable.kb_illo_crown,
            R.drawable.kb_illo_mortar,
            R.drawable.kb_illo_dish
        )
    }

    /**
     * The has* flags tell a failed request apart from a successful one that returned empty data,
     * which is what lets transformResponse keep the old cache on failure.
     */
    class ListLoadResult(
        anySuccess: Boolean, hasMore: Boolean, items: List<Any>,
        val creations: List<CreationBean>?,
        val briefing: TodayBriefingResponse?,
        val featuredList: List<FeaturedNotebookBean>?,
        val hasKnowledgeBases: Boolean,
        val hasCreations: Boolean,
        val hasBriefing: Boolean,
    ) : ListData(items, anySuccess, hasMore)
}
