/*
 * Loads the user's own community reports page by page and keeps every loaded item in a cache, so a
 * status filter can be re-applied without asking the server again. requestPage fetches a page and
 * advances pageIndex. transformResponse wraps the results as ContentItem, merges them into
 * allItems and returns the rows to show. refreshList, removeItem and replaceItem keep the adapter
 * and the cache in step. To filter, a caller sets status and filterByStatus and then calls
 * refreshList.
 */
package cn.pelrodor.ai.content.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.EmptyState
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.content.api.bean.MyContentBean
import cn.pelrodor.ai.content.api.bean.MyContentPageBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter.SpaceFileItem

import com.google.gson.reflect.TypeToken

/**
 * The category is compared with localized strings to pick the server's report type and to decide
 * whether items show a status.
 */
class MyContentViewModel(private val category: String): ListViewModel() {
    /**
     * When filterByStatus is true, this value is compared with each ContentItem's bean status.
     */
    var status: String? = null
    var filterByStatus: Boolean = false
    /**
     * The next page to request: it is reset to 1 on refresh and advanced only after a non-empty
     * page.
     */
    var pageIndex: Int = 1
    /**
     * Always true; each ListData returned by requestPage carries its own hasMore.
     */
    override fun canLoadMore(): Boolean = true

    // 删除项目
    override fun removeItem(item: Any) {
        val currentAdapter = adapter
        val index = currentAdapter.items.indexOf(item)
        // An item that is not shown changes nothing, not even the cache.
        if (index == -1) return

        // The list is copied and assigned back so the adapter can be told exactly which index was
        // removed.
        val mutableList = currentAdapter.items.toMutableList()
        mutableList.removeAt(index)

        // 列表为空时显示空状态
        if (mutableList.isEmpty()) {
            mutableList.clear()
            // Removing the last visible row switches the list to the empty state.
            listState.postValue(EmptyState())
        }

        // 提交删除结果
        currentAdapter.items = mutableList
        currentAdapter.notifyItemRemoved(index)

        // 同时从缓存中删除
        if (item is cn.pelrodor.ai.common.ui.Unique) {
            // Matching by id keeps refreshList from bringing the deleted item back.
            allItems.removeAll { it.id == item.id }
        }
    }

    /**
     * Every ContentItem loaded so far, across pages and unfiltered; filtering and refreshList work
     * from this list.
     */
    private val allItems = mutableListOf<Unique>()

    /**
     * Rebuilds the adapter from the cache without a network call.
     */
    fun refreshList() {
        val filteredItems = if (filterByStatus) {
            allItems.filter { matchesStatus(it) }
        } else {
            allItems
        }

        val items = ArrayList(filteredItems)
        if (filteredItems.isEmpty() or !hasMore.value!!) {
        }

        adapter.items = items
        adapter.notifyDataSetChanged()

        // EmptyState is posted only when a filter is active and nothing matches; an empty cache
        // with no filter posts LoadingState.
        if (filteredItems.isEmpty() && filterByStatus) {
            listState.postValue(EmptyState())
        } else {
            listState.postValue(LoadingState())
        }
    }

    fun matchesStatus(item: Unique): Boolean {
        // Items that are not ContentItem always pass; for example, status "a" against a bean
        // status of "b" fails.
        return if (item is ContentAdapter.ContentItem) {
            item.bean.status == status
        } else true
    }

    // 覆盖响应转换
    override fun transformResponse(response: ListData, isRefresh: Boolean): MutableList<cn.pelrodor.ai.common.ui.Unique> {
        // Entries that are not MyContentBean are dropped without notice.
        val items = response.items.mapNotNull { it as? MyContentBean }.map { ContentAdapter.ContentItem(it) }

        val uniqueItems = items.toList()

        // 更新缓存
        if (isRefresh) {
            allItems.clear()
            allItems.addAll(uniqueItems)
        } else {
            val existingIds = allItems.map { (it as cn.pelrodor.ai.common.ui.Unique).id }.toSet()
            val newItems = uniqueItems.filter { it.id !in existingIds }
            allItems.addAll(newItems)
        }

        // 如果需要过滤状态
        return (if (filterByStatus) {
            if (isRefresh) {
                allItems.filter { matchesStatus(it) }.map { it as cn.pelrodor.ai.common.ui.Unique }
            } else {
                // 加载更多时排除已在列表中的项
                adapter.items.filterIsInstance<cn.pelrodor.ai.common.ui.Unique>().map { it.id }.toSet().let { existingIds ->
                    uniqueItems.filter { it.id !in existingIds }.filter { matchesStatus(it) }
                }
            }
        } else {
            uniqueItems
        }).toMutableList()
    }

    override suspend fun requestPage(isRefresh: Boolean): ListData {
        // publish maps to "published", collection to "favorited" and my_like to "liked"; any other
        // category falls back to "published".
        val reportAction = if (category == AppUtils.getStringFormatted(R.string.publish))
            "published" else if (category == AppUtils.getStringFormatted(R.string.collection))
            "favorited" else if (category == AppUtils.getStringFormatted(R.string.my_like)) "liked" else "published"
        if (isRefresh) {
            pageIndex = 1
        }
        // The page size of 10 must match the hasMore check below.
        val params = mapOf(
            "type" to reportAction,
            "pageIndex" to pageIndex,
            "pageSize" to 10,
        )
        // Any exception during the request or the parsing yields null, which is then handled as an
        // empty page.
        val response: ResponseData<MyContentPageBean>? = try {
            val body = NetworkManager.getHttpRequest().get(
                "/api/community/queryMyReport",
                params.mapValues { it.value.toString() }
            ).execute().body()
            NetworkManager.getGson().fromJson<ResponseData<MyContentPageBean>>(
                body,
                object : TypeToken<ResponseData<MyContentPageBean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val result = response?.data

        result?.let { data->
            val dataList = data.data
            if (!dataList.isNullOrEmpty()) {
                // Items show a status only in the publish category.
                dataList.onEach { it.hasStatus = category == AppUtils.getStringFormatted(R.string.publish) }
                // An empty or failed page leaves pageIndex alone, so the next call asks for the
                // same page.
                pageIndex++
                return ListData(
                    loading = true,
                    items = dataList.toMutableList(),
                    hasMore = dataList.size >= 10,
                )
            }
        }

        return ListData(
            loading = true,
        )
    }

    override fun onLoadFinished() {
        submitList(emptyList())
    }

    /**
     * Updates the cache first, then brings the visible list into line with the filter.
     */
    override fun replaceItem(oldItem: SpaceFileItem, newItem: SpaceFileItem) {
        val index = allItems.indexOfFirst { it.id == oldItem.hashCode().toLong() }
        if (index != -1) {
            allItems[index] = newItem
        }
        if (filterByStatus) {
            val containsNewStatus = matchesStatus(newItem)
            val containsOldItem = adapter.items.contains(oldItem)
            // If the old item is shown and the new one matches, it is replaced; if the new one no
            // longer matches, it is removed. If the old item is hidden and the new one matches, it
            // is inserted; if neither holds, the adapter is left alone.
            when {
                containsOldItem && containsNewStatus -> super.replaceItem(oldItem, newItem)
                containsOldItem && !containsNewStatus -> super.removeItem(oldItem)
                !containsOldItem && containsNewStatus -> {
                    adapter.apply {
                        val loadMoreIndex = items.indexOfFirst { it is LoadMoreAdapter.LoadMoreItem }.takeIf { it != -1 }
                        // A new row goes before the load-more footer, or at the end when there is
                        // no footer.
                        val insertIndex = loadMoreIndex ?: items.count()
                        val mutableList = items.toMutableList().apply {
                            add(insertIndex, newItem)
                        }
                        items = mutableList
                        notifyItemRangeInserted(insertIndex, 1)
                    }
                }
            }
        } else {
            super.replaceItem(oldItem, newItem)
        }
    }

    /**
     * Passes the category the view model needs; it ignores modelClass and casts the result
     * unchecked.
     */
    class MyContentViewModelFactory(private val category: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MyContentViewModel(category) as T
        }
    }
}
