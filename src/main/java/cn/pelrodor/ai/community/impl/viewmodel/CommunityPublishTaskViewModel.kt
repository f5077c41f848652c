/*
 * Pages through the user's own reports. requestPage fetches 20 reports at a time on the IO
 * dispatcher and appends each successful page to myReports, and items2 rebuilds the rows from
 * every loaded report that matches keyword. While a keyword is set, no further pages are
 * requested, so a search only narrows reports already loaded. Both paths use transformResponse,
 * which drops reports that lack a title, a manusUrl or a sessionId.
 */
package cn.pelrodor.ai.community.impl.viewmodel

import app.list.PageStateBinder

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.combineLatest
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.community.impl.ListMyReportsResponseType
import cn.pelrodor.ai.community.impl.bean.CommunityMyReportBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.network.retrofit.HttpRequest


import kotlinx.coroutines.withContext

import app.community.list.TaskItemAdapter

import app.threading.MainDispatchers

class CommunityPublishTaskViewModel : ListViewModel() {
    override fun canLoadMore(): Boolean = true

    /**
     * Next page to request: it starts at 1, resets on refresh, and moves forward only after a
     * successful page.
     */
    private var pageIndex = 1
    /**
     * Every report loaded since the last refresh, in page order; items2 is derived from this list.
     */
    private val myReports = MutableLiveData<List<CommunityMyReportBean>>(emptyList())
    @JvmField
    val keyword = MutableLiveData<String>("")

    /**
     * Recomputed whenever keyword or myReports changes, as the list's rows (TaskItems). A null or
     * empty report list always gives an empty result.
     */
    @JvmField
    val items2 = MediatorLiveData<List<Unique>>().also { result ->
        @Suppress("UNCHECKED_CAST")
        combineLatest(result as MediatorLiveData<Any?>, keyword as MutableLiveData<Any?>, myReports as MutableLiveData<Any?>) { searchKey: Any?, reports: Any? ->
            if ((reports as List<CommunityMyReportBean>?).isNullOrEmpty()) {
                emptyList()
            } else {
                val list = reports as List<CommunityMyReportBean>
                val key = searchKey as String?
                transformResponse(ListData(if (key.isNullOrEmpty()) list else list.filter { it.title?.contains(key, true) == true }), true)
            }
        }
    }

    private val adapter3: PageStateBinder.AdapterConfig by lazy {
        PageStateBinder.AdapterConfig()
    }

    /**
     * Returns the same lazily created config on every call.
     */
    override fun createHeaderItem(): PageStateBinder.AdapterConfig {
        return adapter3
    }

    override fun transformResponse(
        data: ListData,
        isInitOrRefresh: Boolean
    ): MutableList<Unique> {
        // Example: of three reports, one with an empty sessionId, only two become TaskItems.
        return data.items.mapNotNull {
            if (it is CommunityMyReportBean
                && it.title != null
                && it.manusUrl != null
                && !it.sessionId.isNullOrEmpty()
            ) {
                TaskItemAdapter.TaskItem(
                    sessionId = it.sessionId.orEmpty(),
                    title = it.title,
                    manusUrl = it.manusUrl,
                    report = it
                )
            } else {
                null
            }
        }.toMutableList()
    }

    override suspend fun requestPage(isInitOrRefresh: Boolean): ListData {
        // While a keyword is set, this returns an empty page and makes no request.
        if (!keyword.value.isNullOrEmpty()) {
            return ListData(emptyList(), false, true)
        }
        if (isInitOrRefresh) {
            pageIndex = 1
            // Clears the loaded reports so that a refresh does not append to old pages.
            myReports.postOrSetValue(emptyList())
        }
        val result = withContext(MainDispatchers.ioDispatcher) {
            val params = mapOf("pageIndex" to pageIndex, "pageSize" to 20)
            try {
                val request: HttpRequest = NetworkManager.getHttpRequest()
                // Query values are sent as strings, for example pageIndex=2 and pageSize=20.
                val body = request.get("/api/community/listMyReports", params.mapValues { it.value.toString() })
                    .execute()
                    .body()
                // The TypeToken subclass keeps the generic list type that Gson needs to build
                // CommunityMyReportBean elements.
                NetworkManager.getGson().fromJson<ResponseData<List<CommunityMyReportBean>>>(
                    body,
                    ListMyReportsResponseType().type
                )
            } catch (e: Exception) {
                // Any exception in the request or the parsing is printed and gives null, which
                // leads to the failure branch below.
                e.printStackTrace()
                null
            }
        }
        return if (result != null && result.isSuccess()) {
            // Example: after two successful pages, pageIndex is 3 and myReports holds up to 40
            // reports; a failed call leaves the index unchanged, so the same page is requested
            // again.
            pageIndex++
            val data = result.successData
            // Posts a new combined list, which makes items2 recompute.
            myReports.postOrSetValue(myReports.value.orEmpty().toMutableList().apply {
                addAll(data)
            })
            // A missing hasMore counts as false.
            ListData(data, true, result.hasMore == true)
        } else {
            ListData(emptyList(), false, false)
        }
    }

}
