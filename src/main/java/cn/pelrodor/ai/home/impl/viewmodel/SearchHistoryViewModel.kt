/*
 * Backs the session-history search list: each page queries the same session-history endpoint as
 * the main list, filtered by keyword, and the returned items are mapped directly to search adapter
 * items. keyword must be set before a refreshing request, which resets pageIndex to 1.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.viewModelScope

import app.list.NoMoreDataBinder
import app.list.PageStateBinder
import app.ui.misc.SearchHistoryAdapter

import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.home.api.model.ChatHistoryItem
import cn.pelrodor.ai.home.impl.ui.drawer.NoMoreItemsAdapter
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope

class SearchHistoryViewModel : ListViewModel() {

    val refreshEnabled = true

    /**
     * When scope is set, it replaces viewModelScope for launched work.
     */
    override fun getViewModelScope(): CoroutineScope {
        return scope ?: viewModelScope
    }
    private var pageIndex = 1

    /**
     * Pages hold 10 items, and a full page means more may follow: 10 items gives hasNext true, and
     * 4 gives false. Errors or null data return an empty ListData() without advancing pageIndex.
     */
    override suspend fun requestPage(refresh: Boolean): ListData {
        if (refresh){
            pageIndex = 1
        }
        val data: ResponseData<List<ChatHistoryItem>>? = try {
            val body = NetworkManager.getHttpRequest()
                .get(
                    "/api/chat/querySessionHistory",
                    mapOf(
                        "pageIndex" to pageIndex.toString(),
                        "pageSize" to "10",
                        "keyword" to keyword,
                    )
                )
                .execute()
                .body()
            NetworkManager.getGson().fromJson<ResponseData<List<ChatHistoryItem>>>(
                body,
                object : TypeToken<ResponseData<List<ChatHistoryItem>>>() {}.type
            )
        } catch (e:Exception) {
            e.printStackTrace()
            null
        }
        val list = data?.data
        return if (list != null) {
            pageIndex++
            ListData(list, true, list.size >= 10)
        }else {
            ListData()
        }
    }

    var scope: LifecycleCoroutineScope? = null
    private val listState2 = NoMoreItemsAdapter.NoMoreItem()
    val searchState = PageStateBinder.AdapterConfig()

    override fun createFooterItem(): NoMoreDataBinder.NoMoreDataItem {
        return listState2
    }

    /**
     * The footer is shown exactly when refreshEnabled is, which is always true here.
     */
    override fun hasFooter(): Boolean {
        return refreshEnabled
    }

    /**
     * searchState is the same instance on every call and is also exposed publicly.
     */
    override fun createHeaderItem() = searchState

    override fun transformResponse(response: ListData, isRefresh: Boolean): MutableList<Unique> {
        return (response.items as Iterable<*>).filterIsInstance<ChatHistoryItem>().map { SearchHistoryAdapter.HistoryItem(it) }.toMutableList()
    }

    /**
     * keyword is read at request time, so changing it affects only the next page requested.
     */
    var keyword = ""
}
