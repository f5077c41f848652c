/*
 * Loads code sessions page by page and flattens them into list rows. requestPage fetches one page
 * from HomeRepository, sorts it newest first and adds a label row whenever the day label changes,
 * wrapping both kinds in CodeTaskDisplay. transformResponse then turns label rows into
 * TaskTimeItem and session rows into CodeHistoryItem. pageNum and lastGroupLabel persist between
 * calls and are reset only when requestPage runs with isRefresh.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import app.list.PageStateBinder
import app.ui.misc.CodeTaskHistoryBinder
import app.ui.misc.EmptyStateBinder
import app.ui.misc.TaskTimeBinder
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.home.api.model.CodeSession
import cn.pelrodor.ai.home.api.model.CodeTaskDisplay
import cn.pelrodor.ai.home.impl.HomeRepository

/**
 * Paged list of the user's code sessions, grouped under day labels.
 */
class CodeSessionListViewModel : ListViewModel() {
    /**
     * Next page to request; it advances only after a response with data, so a failed load asks for
     * the same page again.
     */
    var pageNum = 1
    /**
     * Kept across pages so a day group that continues onto the next page gets no second label row.
     */
    var lastGroupLabel = ""
    var scenario: String = "cli"

    private val emptyStateItem by lazy { EmptyStateBinder.EmptyStateItem() }

    override fun hasHeader(): Boolean {
        return true
    }

    override fun createHeaderItem(): PageStateBinder.AdapterConfig {
        return emptyStateItem
    }

    fun canRefresh(): Boolean {
        return true
    }

    override fun transformResponse(
        data: ListData,
        isRefresh: Boolean
    ): MutableList<Unique> {
        val items = data.items
        val sessions: MutableList<Unique> =
            ArrayList()
        for (obj in items) {
            // Label rows have a null item and a non-empty tag, session rows an empty tag; a
            // CodeTaskDisplay with neither, or any other object, yields no row.
            if (obj is CodeTaskDisplay && !obj.tag.isNullOrEmpty()) {
                sessions.add(
                    TaskTimeBinder.TaskTimeItem(
                        if (obj is CodeTaskDisplay) obj.tag ?: "" else ""
                    )
                )
            } else if (obj is CodeTaskDisplay && obj.item != null) {
                sessions.add(
                    CodeTaskHistoryBinder.CodeHistoryItem(
                        if (obj is CodeTaskDisplay) obj.item ?: CodeSession() else CodeSession()
                    )
                )
            }
        }
        return sessions
    }

    override suspend fun requestPage(isRefresh: Boolean): ListData {
        if (isRefresh) {
            pageNum = 1
            lastGroupLabel = ""
        }

        // Only "appBuilder" passes through; any other scenario, the default "cli" included, is
        // requested as "cloudCli".
        val applyScenario = if ("appBuilder" != scenario) "cloudCli" else "appBuilder"
        val response = HomeRepository.getCodeSessionList(applyScenario, pageNum)

        val items = response?.data
        if (items != null) {
            pageNum += 1
            // Counts sessions, not label rows: 10 returned sessions mean another page may exist, 7
            // mean this was the last.
            val hasMore = items.size >= PER_PAGE

            val sortedItems: MutableList<CodeSession> =
                items.toMutableList()
            if (sortedItems.size > 1) {
                // Sorting covers this page only; earlier pages are not re-sorted with it.
                sortedItems.sortWith(SortComparator(0))
            }

            val list: MutableList<Any> =
                ArrayList()
            if (!sortedItems.isEmpty()) {
                for (item in sortedItems) {
                    val label = getDateLabel(item.gmtCreate)

                    // A label row starts each new day group
                    if (label != lastGroupLabel) {
                        lastGroupLabel = label
                        list.add(CodeTaskDisplay(null, label))
                    }

                    list.add(CodeTaskDisplay(item, ""))
                }
            }

            return ListData(list, true, hasMore)
        } else {
            return ListData()
        }
    }

    companion object {
        /**
         * A full page holds this many sessions; fewer means no more pages.
         */
        private const val PER_PAGE = 10

        /**
         * Day label for a session's creation time.
         */
        private fun getDateLabel(gmtCreate: Long): String {
            // Checked in this order, so the first matching day wins; anything older than two days
            // falls through to the last label.
            if (RelativeTimeFormat.isToday(gmtCreate)) return "今天"
            if (RelativeTimeFormat.isYesterday(gmtCreate)) return "昨天"
            if (RelativeTimeFormat.isTwoDaysAgo(gmtCreate)) return "前天"
            return "更早"
        }
    }
}
