package cn.pelrodor.ai.account.impl.notification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import cn.pelrodor.ai.account.impl.bean.NotificationCommentBean
import cn.pelrodor.ai.account.impl.bean.NotificationLikeBean
import cn.pelrodor.ai.account.impl.bean.NotificationRemindBean
import cn.pelrodor.ai.account.impl.bean.NotificationReviewBean
import cn.pelrodor.ai.account.impl.notification.NotificationTab
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCallbackHandler
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess

import com.google.gson.reflect.TypeToken

import dispatcher.AppDispatchers

import listitem.ListHeader.AdapterConfig

import account.notification.ui.NotificationCommentAdapter
import notificationitem.NotificationHeader
import account.notification.ui.NotificationLikeAdapter
import account.notification.ui.NotificationRemindAdapter
import account.notification.ui.NotificationReviewAdapter

import java.lang.reflect.Type

import kotlinx.coroutines.launch

/**
 * One instance serves one tab; a category outside the four known tabs gets a null response, so
 * every page for it comes back as a failed, empty page.
 */
internal class NotificationListViewModel(private val tabCategory: String) : ListViewModel() {

    /**
     * One-based page number, sent with each query; it is reset on refresh and advanced only after
     * a successful response.
     */
    private var pageIndex = 1

    override val refreshable: Boolean = true
    override val loadMoreEnabled: Boolean = true

    private val headerItem by lazy { NotificationHeader.NotificationHeaderConfig() }
    override fun createHeaderItem(): AdapterConfig = this.headerItem

    override suspend fun requestPage(isRefresh: Boolean): ListData {
        if (isRefresh) {
            pageIndex = 1
        }
        // Each tab pairs a server type with its own TypeToken, so Gson builds the bean class that
        // transformResponse later matches by type.
        val response: ResponseData<*>? = when (tabCategory) {
            NotificationTab.System.category -> queryNotifications("SYSTEM", object : TypeToken<ResponseData<List<NotificationRemindBean>>>() {}.type)
            NotificationTab.Like.category -> queryNotifications("LIKE", object : TypeToken<ResponseData<List<NotificationLikeBean>>>() {}.type)
            NotificationTab.Comment.category -> queryNotifications("COMMENT", object : TypeToken<ResponseData<List<NotificationCommentBean>>>() {}.type)
            NotificationTab.Audit.category -> queryNotifications("AUDIT", object : TypeToken<ResponseData<List<NotificationReviewBean>>>() {}.type)
            else -> null
        }

        // On failure pageIndex stays put, so the next load-more asks for the same page again.
        if (response.isSuccess()) {
            pageIndex++
            val items = response?.data as List<*>? ?: emptyList<Any>()
            // A missing data list becomes an empty page; paging continues only when the server
            // reports hasMore as exactly true.
            return ListData(items, true, response?.hasMore == true)
        }
        return ListData(emptyList<Any>(), false, false)
    }

    /**
     * Items that are none of the four notification beans are dropped rather than shown.
     */
    override fun transformResponse(data: ListData, isFirstPage: Boolean): List<Unique> {
        return data.items.mapNotNull { item ->
            when (item) {
                is NotificationReviewBean -> NotificationReviewAdapter.NotificationReviewItem(item)
                is NotificationRemindBean -> NotificationRemindAdapter.NotificationRemindItem(item)
                is NotificationCommentBean -> NotificationCommentAdapter.NotificationCommentItem(item)
                is NotificationLikeBean -> NotificationLikeAdapter.NotificationLikeItem(item)
                else -> null
            }
        }.toList()
    }

    // Fetches one page of notifications of the given type.
    private fun queryNotifications(type: String, typeToken: Type): ResponseData<*>? {
        val request = LinkedHashMap<String, Any>().apply {
            // Every value is sent as a string, so pageSize is written as "20" directly; pageIndex
            // is read at call time.
            this["pageIndex"] = pageIndex
            this["pageSize"] = "20"
            this["type"] = type
        }
        // Any network or parsing exception is logged and turned into null, which requestPage
        // treats as a failed page.
        return try {
            val response = NetworkManager.getHttpRequest().get("/api/notification/query", request.mapValues { it.value.toString() }).execute()
            NetworkManager.getGson().fromJson<ResponseData<*>?>(response.body(), typeToken)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toggleLike(item: NotificationCommentAdapter.NotificationCommentItem, callbackHandler: NotificationCallbackHandler) {
        // Runs on the IO dispatcher within viewModelScope, so the request is cancelled when the
        // view model is cleared.
        viewModelScope.launch(AppDispatchers.ioDispatcher) {
            toggleLikeRequest(item, callbackHandler)
        }
    }

    class ViewModelFactory(private val tabCategory: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; this factory always builds a NotificationListViewModel
            // and casts it.
            return NotificationListViewModel(tabCategory) as T
        }

    }

}
