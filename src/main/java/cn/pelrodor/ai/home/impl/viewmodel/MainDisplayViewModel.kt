/*
 * Backs the chat-history list: pages of past chat sessions are fetched from the server, sorted
 * newest first and interleaved with day-label rows, then mapped to adapter items. pageIndex and
 * lastDateLabel carry over between pages and are reset only by a refreshing request, so a day that
 * spans two pages gets one label. Other methods reopen, rename and delete sessions. Rename and
 * delete call HomeRepository on the I/O dispatcher and run their callbacks on the main thread.
 * Reopening goes through the companion's sendHistoryRequest, which checks connectivity and then
 * passes a JSON request to the web page's getInfoToAnswers script.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.viewModelScope

import appconfig.AccountInfoService
import web.bridge.WebNavigator
import org.greenrobot.eventbus.EventBus
import app.core.AppHolder
import app.web.bridge.JsCallResult
import cn.pelrodor.ai.home.impl.HomeRepository
import app.event.EmptyTimeTagEvent
import app.list.NoMoreDataBinder
import app.ui.misc.HistoryAdapter
import app.ui.misc.TimeItemAdapter
import app.registry.ServiceRegistry
import app.threading.MainDispatchers

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.home.api.model.ChatHistoryDisplay
import cn.pelrodor.ai.home.api.model.ChatHistoryItem
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainDisplayViewModel : ListViewModel() {
    companion object {
        /**
         * Sends the request only when connectivity passes. With no active network, or one lacking
         * Wi-Fi, cellular and Ethernet transports, a toast is shown and the method returns without
         * invoking callback. If the ConnectivityManager cannot be obtained, the check is skipped
         * entirely.
         */
        fun sendHistoryRequest(
            webView: WebView?,
            callback: (JsCallResult) -> Unit,
            sessionId: String,
            appCode: String,
            files: List<String>
        ) {
            val systemService =
                (AppHolder.getInstance() as FlowApplication).getSystemService("connectivity") as? ConnectivityManager
            if (systemService != null) {
                val activeNetwork = systemService.activeNetwork
                if (activeNetwork == null) {
                    ToastUtils.showToast(R.string.network_not_available)
                    return
                }
                val networkCapabilities = systemService.getNetworkCapabilities(activeNetwork)
                // A network with none of these transports counts as unavailable.
                if (networkCapabilities == null || (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                ) {
                    ToastUtils.showToast(R.string.network_not_available)
                    return
                }
            }
            // A null webView also returns early, but silently and without ever invoking callback.
            if (webView == null) {
                return
            }
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "history")
            val encode = URLEncoder.encode("", "UTF-8")
            jsonObject.addProperty("query", encode.replace("+", "%20"))
            // An empty sessionId, appCode or files list is left out of the JSON rather than sent
            // empty.
            if (sessionId.isNotEmpty()) {
                jsonObject.addProperty("sessionId", sessionId)
            }
            if (appCode.isNotEmpty()) {
                jsonObject.addProperty("appCode", appCode)
            }

            if (files.isNotEmpty()) {
                jsonObject.add("files", JsonUtils.toJsonArray(files))
            }

            val jPushService = ServiceRegistry.firstOf(AccountInfoService::class.java)
            jsonObject.addProperty("nativeInput", jPushService.isNativeInput)
            val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
            // The script's result is forwarded to callback unchanged.
            webNavigator.evaluateScript(
                webView,
                "getInfoToAnswers",
                jsonObject,
                { callback.invoke(it) },
                false,
            )
        }
    }

    val refreshEnabled = true

    val pagingEnabled = true

    override fun canLoadMore(): Boolean = pagingEnabled

    /**
     * A scope assigned from outside takes precedence over the ViewModel's own viewModelScope for
     * all launched work.
     */
    override fun getViewModelScope(): CoroutineScope {
        return scope ?: viewModelScope
    }
    /**
     * Next page to request; it advances only after a successful response, so a failed page is
     * requested again with the same index.
     */
    private var pageIndex = 1
    /**
     * Day label of the last row emitted, kept across pages so consecutive pages don't repeat the
     * same label.
     */
    private var lastDateLabel: String? = ""

    /**
     * A refresh restarts at page 1 and clears the label memory. A response whose data is null, or
     * any exception during the request or parsing, yields an empty ListData() and leaves pageIndex
     * unchanged.
     */
    override suspend fun requestPage(refresh: Boolean): ListData {
        if (refresh) {
            pageIndex = 1
            lastDateLabel = ""
        }
        val kv = mapOf(
            "pageIndex" to pageIndex,
            "pageSize" to 12,
        )
        val list: ResponseData<List<ChatHistoryItem>>? = try {
            val body = NetworkManager.getHttpRequest()
                .get("/api/chat/querySessionHistory", kv.mapValues { it.value.toString() })
                .execute()
                .body()
            NetworkManager.getGson().fromJson<ResponseData<List<ChatHistoryItem>>>(
                body,
                object : TypeToken<ResponseData<List<ChatHistoryItem>>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val data = list?.data
        return if (data != null) {
            // A page is assumed to have a successor only when it is full: 12 items gives hasNext
            // true, and 7 gives false.
            pageIndex++
            val hasNext = data.size >= 12
            val raw = data.toMutableList()
            if (raw.size > 1) {
                // Orders rows by time, newest first.
                raw.sortWith { a, b -> if (b.time > a.time) 1 else -1 }
            }
            val transList = mutableListOf<ChatHistoryDisplay>()
            if (raw.isNotEmpty()) {
                // A label row with a null item is inserted whenever the day label changes. For
                // example, rows labelled A, A, B become [A tag, row, row, B tag, row]. If the
                // previous page ended on label A, the next page's A rows get no new tag.
                raw.forEachIndexed { index, it ->
                    val timeTag = RelativeTimeFormat.formatDayLabel(it.time)
                    if (timeTag != lastDateLabel) {
                        transList.add(ChatHistoryDisplay(null, timeTag))
                        lastDateLabel = timeTag
                        // When a page's first row starts a new label while the adapter holds
                        // exactly one item and that item is a TimeItem, an EmptyTimeTagEvent is
                        // posted on the default EventBus.
                        if (index == 0) {
                            adapter?.items?.let {
                                if (it.size==1 && it[0] is TimeItemAdapter.TimeItem){
                                    EventBus.getDefault().post(EmptyTimeTagEvent())
                                }
                            }
                        }
                    }
                    transList.add(ChatHistoryDisplay(it, ""))
                }
            }
            ListData(transList, true, hasNext)
        } else {
            ListData()
        }
    }

    var scope: LifecycleCoroutineScope? = null
    /**
     * One footer instance is created per ViewModel and returned on every call.
     */
    private val listState2 = NoMoreDataBinder.NoMoreDataItem()

    override fun createFooterItem(): NoMoreDataBinder.NoMoreDataItem {
        return listState2
    }

    /**
     * Rows with a non-empty tag become TimeItems; otherwise, rows with an item become
     * HistoryItems. Rows with neither, and anything that isn't a ChatHistoryDisplay, are dropped.
     */
    override fun transformResponse(response: ListData, isRefresh: Boolean): MutableList<Unique> {
        return (response.items as Iterable<*>).filterIsInstance<ChatHistoryDisplay>().mapNotNull {
            (it.tag?.takeIf { it.isNotEmpty() }?.let { t ->
                TimeItemAdapter.TimeItem(t)
            } ?: it.item?.let { HistoryAdapter.HistoryItem(it) })
        }.toMutableList()
    }

    /**
     * Reopens a past chat in the answers page. The chat's app code (read from its row in the list,
     * empty when the row is gone) goes to onAppCode first, which sets the input mode; then the
     * page is asked for the session through getInfoToAnswers. The JS result is not used here.
     */
    fun requestHistoryChat(
        webView: WebView?,
        onAppCode: (String) -> Unit,
        sessionTitle: String?,
        sessionId: String?,
        sessionTags: List<String>?
    ) {
        val appCode = adapter.items.filterIsInstance<HistoryAdapter.HistoryItem>()
            .firstOrNull { it.sessionId == sessionId }?.appCode ?: ""
        onAppCode(appCode)
        // A null sessionId or null tags become empty values, which sendHistoryRequest then omits
        // from the JSON.
        sendHistoryRequest(webView, {}, sessionId ?: "", appCode, sessionTags ?: emptyList())
    }

    /**
     * Renames a past chat; onRenamed runs on the main thread after the server accepts the name.
     */
    fun renameHistory(sessionId: String, name: String, onRenamed: () -> Unit) {
        // A null result, or a success value other than true, leaves onRenamed uncalled.
        getViewModelScope().launch(MainDispatchers.ioDispatcher) {
            val result = HomeRepository.renameHistory(sessionId, name)
            if (result?.success == true) {
                withContext(Dispatchers.Main) {
                    onRenamed()
                }
            }
        }
    }

    /**
     * Deletes each id in turn on the I/O dispatcher; an id counts as deleted only when the
     * response's data equals that id. A null ids list returns at once without running action or
     * callback.
     */
    fun deleteItems(ids: MutableList<String>?, action: () -> Unit, callback: () -> Unit) {
        ids ?: return
        getViewModelScope().launch(MainDispatchers.ioDispatcher) {
            val list = ids.filter {
                HomeRepository.deleteHistory(it)?.data == it
            }
            withContext(Dispatchers.Main) {
                // action runs only when something was deleted; callback always follows.
                if (list.isNotEmpty()) action()
                callback()
            }
        }
    }

    /**
     * Unlike deleteItems, both action and callback run only when the response's data equals id; on
     * any other result neither is called.
     */
    fun deleteItem(id: String, action: () -> Unit, callback: () -> Unit) {
        getViewModelScope().launch(MainDispatchers.ioDispatcher) {
            val it = HomeRepository.deleteHistory(id)?.data
            if (it == id) {
                withContext(Dispatchers.Main) {
                    action()
                    callback()
                }
            }
        }
    }
}
