/*
 * Feeds the recent-tasks list by paging creation records from KnowledgeBaseRepository and turning
 * each record into a RecentTaskAdapter.TaskItem. requestPage fetches one page and tracks the page
 * number. transformResponse converts the returned ListData items into display labels, relative
 * times and JSON strings. The header and footer items are created once and returned on every call.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui.recent

import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.knowledgebase.impl.KnowledgeBaseRepository
import cn.pelrodor.ai.knowledgebase.impl.model.CreationBean
import cn.pelrodor.ai.knowledgebase.impl.ui.getTypeColor
import cn.pelrodor.ai.knowledgebase.impl.ui.getTypeIcon
import cn.pelrodor.ai.knowledgebase.impl.ui.getTypeTag
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import app.list.NoMoreDataBinder
import app.list.PageStateBinder

/**
 * 最近任务列表 ViewModel
 */
class RecentTasksViewModel : ListViewModel() {

    val pagingEnabled = true
    val refreshEnabled = true
    private val headerItem = PageStateBinder.AdapterConfig()
    private val footerItem = NoMoreDataBinder.NoMoreDataItem()

    override fun canLoadMore() = pagingEnabled
    override fun createHeaderItem() = headerItem
    override fun createFooterItem() = footerItem
    override fun hasHeader() = refreshEnabled

    /**
     * One-based page number for the next request; a refresh resets it, and it advances only after
     * a successful response.
     */
    private var currentPage = 1
    private val pageSize = 20

    /**
     * Items that are not CreationBean are dropped; one Gson instance serializes each record's
     * preview and quiz result.
     */
    override fun transformResponse(data: ListData, isRefresh: Boolean): MutableList<Unique> {
        val gson = Gson()
        return (data.items as Iterable<*>).filterIsInstance<CreationBean>().map { bean ->
            val extra = bean.extra

            // A zero id falls back to the hash of contentId, and to 0 when that is also null, so
            // records with neither value share id 0.
            val id = if (bean.id != 0L) bean.id else bean.contentId?.hashCode()?.toLong() ?: 0L
            val displayTitle = bean.displayTitle

            val collectionTitle = extra?.collectionName ?: ""

            // Known statuses get Chinese labels; an unknown non-blank status is shown as it is,
            // and a null or blank status shows as a dash.
            val statusText = when (bean.status ?: "") {
                "processing" -> "生成中"
                "success" -> "已完成"
                "failed" -> "已失败"
                "waiting" -> "等待中"
                "stopped" -> "已停止"
                else -> bean.status?.takeIf { it.isNotBlank() } ?: "—"
            }

            // Matched case-insensitively, e.g. "markdown" becomes 报告; an unknown type shows its
            // first four characters upper-cased, e.g. "spreadsheet" gives "SPRE", and a null or
            // blank type gives a dot.
            val typeLabel = extra?.fileType
                ?.takeIf { it.isNotBlank() }
                ?.let { content ->
                    val key = content.uppercase(java.util.Locale.ROOT)
                    when (key) {
                        "VIDEO", "HHVIDEO" -> "视频"
                        "PODCAST" -> "播客"
                        "PPT", "PPT_EDIT" -> "PPT"
                        "QUIZ" -> "测验"
                        "MINDMAP", "XMIND" -> "导图"
                        "INFOGRAPHIC", "INFO", "GRAPH" -> "图谱"
                        "TRANSLATION" -> "翻译"
                        "REPORT", "MARKDOWN", "PDF", "DOCX" -> "报告"
                        else -> content.take(4).uppercase(java.util.Locale.ROOT)
                    }
                } ?: "·"

            getTypeColor(extra?.fileType, bean.contentId ?: "")

            val tag = getTypeTag(extra?.fileType)

            val ossPath = extra?.ossPath ?: ""
            val previewJson = extra?.preview?.let { gson.toJson(it) } ?: ""
            val coverUrl = extra?.coverUrl ?: ""
            val duration = extra?.duration ?: ""
            val taskNo = bean.contentId?.takeIf { it.isNotBlank() } ?: bean.id.toString()
            val parentTaskId = extra?.collectionName ?: ""
            val taskStatus = bean.status ?: ""
            val noteId = bean.collectionId ?: ""

            // Numeric values below 10,000,000,000 are taken as seconds and scaled to milliseconds,
            // e.g. 1,700,000,000 becomes 1,700,000,000,000. Other text is parsed as a local
            // "yyyy-MM-dd HH:mm:ss" string. An unparsable value yields 0 and then an empty label.
            val timeText = bean.gmtCreate?.takeIf { it.isNotBlank() }?.let { raw ->
                val timeMillis: Long = raw.toLongOrNull()?.let { parsed ->
                    if (parsed < 10_000_000_000L) parsed * 1000 else parsed
                } ?: try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                    val date = sdf.parse(raw)
                    date?.time ?: 0L
                } catch (e: Exception) {
                    0L
                }

                if (timeMillis <= 0) ""
                else {
                    val now = System.currentTimeMillis()
                    val diff = now - timeMillis
                    val minutes = diff / (1000 * 60)
                    val hours = diff / (1000 * 60 * 60)

                    // Thresholds use whole elapsed units, e.g. 90 minutes gives minutes 90 and
                    // hours 1, so "1小时前"; a time in the future makes diff negative and reads as
                    // 刚刚.
                    when {
                        minutes < 1 -> "刚刚"
                        minutes < 60 -> "${minutes}分钟前"
                        hours < 24 -> "${hours}小时前"
                        else -> {
                            val calNow = Calendar.getInstance()
                            val calTime = Calendar.getInstance()
                            calTime.timeInMillis = timeMillis
                            // Counts whole 24-hour periods rather than calendar days, so 30 hours
                            // ago gives 1 (昨天), and 7 or more days falls through to a month-day
                            // date.
                            val daysDiff = ((calNow.timeInMillis - calTime.timeInMillis) / (1000 * 60 * 60 * 24)).toInt()

                            when {
                                daysDiff == 1 -> "昨天"
                                daysDiff < 7 -> "${daysDiff}天前"
                                else -> {
                                    val dateFormat = SimpleDateFormat("M月d日", java.util.Locale.CHINA)
                                    dateFormat.format(Date(timeMillis))
                                }
                            }
                        }
                    }
                }
            } ?: ""

            val fileType = extra?.fileType ?: ""
            val typeIcon = getTypeIcon(extra?.fileType)

            val quizResultJson = extra?.quizResult?.let {
                gson.toJson(it)
            } ?: ""

            // Passed in TaskItem's parameter order: the source is the notebook name, timeDesc the
            // relative time and iconRes the type icon.
            RecentTaskAdapter.TaskItem(
                id,
                displayTitle,
                collectionTitle,
                statusText,
                typeLabel,
                tag,
                ossPath,
                previewJson,
                coverUrl,
                duration,
                taskNo,
                parentTaskId,
                taskStatus,
                noteId,
                timeText,
                fileType,
                typeIcon,
                quizResultJson
            )
        }.toMutableList<Unique>()
    }

    /**
     * Because the page only advances on success, a failed load is retried with the same page
     * number.
     */
    override suspend fun requestPage(reset: Boolean): ListData {
        if (reset) {
            currentPage = 1
        }

        val response = KnowledgeBaseRepository.getCreationList(
            pageNum = currentPage,
            pageSize = pageSize
        )

        val success = response.isSuccess()
        if (success) currentPage++
        val hasMore = response?.hasMore ?: false

        // A null response yields an empty list, and with hasMore false no further pages are
        // requested.
        val list: List<Any> = response?.data ?: emptyList()
        return ListData(list, success, hasMore)
    }
}
