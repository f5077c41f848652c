/*
 * Loads paged notification lists for one tab and turns them into list items, and sends like or
 * unlike requests for comments. requestPage picks the endpoint type and the Gson TypeToken from
 * tabCategory, and queryNotifications reads the shared pageIndex to fetch one page.
 * transformResponse then maps each parsed bean to its adapter item by runtime class. pageIndex
 * must be reset before the query on refresh, and it moves forward only after a successful page.
 */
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

import kotlinx.coroutines.Dispatchers
import app.registry.ServiceRegistry
import community.DocKey
import app.list.PageStateBinder


import account.notification.ui.NotificationCommentAdapter
import account.notification.ui.NotificationLikeAdapter
import account.notification.ui.NotificationRemindAdapter
import account.notification.ui.NotificationReviewAdapter

import java.lang.reflect.Type

import kotlinx.coroutines.launch

internal class NotificationListViewModel(private val tabCategory: String) : ListViewModel() {

    /**
     * Next page to request, starting at 1. queryNotifications reads it and requestPage changes it,
     * so a failed request is retried with the same index.
     */
    private var pageIndex = 1

    val refreshable: Boolean = true
    val loadMoreEnabled: Boolean = true

    /**
     * Always true here, so the list always offers load-more and stops only when a page reports no
     * more data.
     */
    override fun canLoadMore(): Boolean = loadMoreEnabled

    /**
     * Lazy, so every createHeaderItem call returns the same config instance.
     */
    private val headerItem by lazy { PageStateBinder.AdapterConfig() }
    override fun createHeaderItem(): PageStateBinder.AdapterConfig = this.headerItem

    override suspend fun requestPage(isRefresh: Boolean): ListData {
        if (isRefresh) {
            // The reset must come before the query below, because queryNotifications reads
            // pageIndex.
            pageIndex = 1
        }
        // Each tab gets its own TypeToken so Gson builds the concrete bean class that
        // transformResponse later matches on. A tabCategory matching no tab gives a null response
        // and an empty page.
        val response: ResponseData<*>? = when (tabCategory) {
            NotificationTab.System.category -> queryNotifications("SYSTEM", object : TypeToken<ResponseData<List<NotificationRemindBean>>>() {}.type)
            NotificationTab.Like.category -> queryNotifications("LIKE", object : TypeToken<ResponseData<List<NotificationLikeBean>>>() {}.type)
            NotificationTab.Comment.category -> queryNotifications("COMMENT", object : TypeToken<ResponseData<List<NotificationCommentBean>>>() {}.type)
            NotificationTab.Audit.category -> queryNotifications("AUDIT", object : TypeToken<ResponseData<List<NotificationReviewBean>>>() {}.type)
            else -> null
        }

        if (response.isSuccess()) {
            // Only a successful page advances the index: after a refresh loads page 1 the index is
            // 2, and if loading page 2 fails it stays 2.
            pageIndex++
            val items = (response?.data as List<*>? ?: emptyList<Any>()).filterNotNull()
            // A missing hasMore counts as false. Null data becomes an empty list, and null
            // elements are dropped by filterNotNull.
            return ListData(items, true, response?.hasMore == true)
        }
        return ListData(emptyList<Any>(), false, false)
    }

    override fun transformResponse(data: ListData, isFirstPage: Boolean): MutableList<Unique> {
        // Items of any other class are dropped by mapNotNull instead of failing.
        return data.items.mapNotNull { item ->
            when (item) {
                is NotificationReviewBean -> NotificationReviewAdapter.NotificationCommentsItem(item)
                is NotificationRemindBean -> NotificationRemindAdapter.NotificationRemindItem(item)
                is NotificationCommentBean -> NotificationCommentAdapter.NotificationCommentItem(item)
                is NotificationLikeBean -> NotificationLikeAdapter.NotificationLikeItem(item)
                else -> null
            }
        }.toMutableList()
    }

    // Fetches one page of notifications of the given type.
    private fun queryNotifications(type: String, typeToken: Type): ResponseData<*>? {
        // Every value is sent as its toString, so pageIndex 3 goes out as "3", the same form as
        // the literal "20". LinkedHashMap keeps the parameters in insertion order.
        val request = LinkedHashMap<String, Any>().apply {
            this["pageIndex"] = pageIndex
            this["pageSize"] = "20"
            this["type"] = type
        }
        return try {
            val response = NetworkManager.getHttpRequest().get("/api/notification/query", request.mapValues { it.value.toString() }).execute()
            NetworkManager.getGson().fromJson<ResponseData<*>?>(response.body(), typeToken)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toggleLike(item: NotificationCommentAdapter.NotificationCommentItem, callbackHandler: NotificationCallbackHandler) {
        // Runs on IO because the registry call is a request. The job belongs to viewModelScope, so
        // it is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            toggleLikeRequest(item, callbackHandler)
        }
    }

    /**
     * Likes (or unlikes) the comment through the community's likeComment and reports
     * (success, wanted state) to [callbackHandler] on the main thread.
     */
    private suspend fun toggleLikeRequest(item: NotificationCommentAdapter.NotificationCommentItem, callbackHandler: NotificationCallbackHandler) {
        // A null liked value counts as not liked, so the request asks to like. item.liked is not
        // changed here; the handler gets the wanted state and decides.
        val like = item.liked.value != true
        // When extra is null, both ids go to likeComment as null.
        val extra = item.bean.extra
        val result = ServiceRegistry.firstOf(DocKey::class.java).likeComment(extra?.contentId, extra?.commentId, like)
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            callbackHandler.invoke(result.isSuccess(), like)
        }
    }

    /**
     * Passes tabCategory to the constructor, which the ViewModelProvider cannot do on its own.
     * create always builds a NotificationListViewModel, whatever modelClass asks for.
     */
    class ViewModelFactory(private val tabCategory: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NotificationListViewModel(tabCategory) as T
        }

    }

}
