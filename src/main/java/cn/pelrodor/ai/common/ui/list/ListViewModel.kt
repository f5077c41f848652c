/*
 * Drives a paged list screen. Subclasses fetch each page on an IO coroutine, the page is
 * deduplicated by id, and the result is written into a LoadMoreAdapter on the main thread.
 * loadData is the single entry point: a refresh replaces the adapter items, while a load-more
 * inserts new items ahead of any LoadMoreItem and skips ids already shown. loadStatus goes from
 * REFRESH or LOAD_MORE to a success or failure value and back to IDLE in onLoadFinish. New pages
 * start only while it is IDLE, and each load cancels the previous job.
 */
package cn.pelrodor.ai.common.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.list.NoMoreDataBinder
import app.list.PageStateBinder
import app.core.AppHolder
import app.threading.MainDispatchers
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ListViewModel : FragmentViewModel() {

    /**
     * Invoked on the main thread only after a footer item has been moved or re-added to the end of
     * the list.
     */
    var onDataChanged: (()->Unit)? = null

    enum class LoadStatus {
        IDLE, REFRESH, REFRESH_SUCCESS, REFRESH_FAILED, LOAD_MORE, LOAD_MORE_SUCCESS, LOAD_MORE_FAILED
    }

    /**
     * Written with setValue, so it must only be changed on the main thread.
     */
    val loadStatus = MutableLiveData<LoadStatus>(LoadStatus.IDLE)

    @JvmField
    val listState = MutableLiveData<ListState>(LoadingState())

    // 分列表加载更多状态
    val hasMore = MutableLiveData<Boolean>(false)

    /**
     * Retry action of the error state: it runs a full refresh, which sets REFRESH and reloads from
     * the first page.
     */
    private val refreshFailedState = ErrorState {
        refresh(true)
    }

    private val loadingText = AppUtils.getString(R.string.loading)

    /**
     * Shown in listState while a refresh is in flight; onLoadFinish later replaces it.
     */
    private val loadingState2: IdleState = IdleState()

    @JvmField
    val adapter = LoadMoreAdapter(object : LoadMoreCallback {
        override fun onLoadMoreRequested(status: LoadStatus) {
            loadStatus.value = status
            // A refresh is requested only when the status is REFRESH; any other status appends the
            // next page.
            loadData(status == LoadStatus.REFRESH)
        }

        override fun onLoadMoreVisible(status: LoadStatus) {
            // Only lists that page, with more pages and no load in flight (as loadMoreIfNeeded).
            if (!canLoadMore() || hasMore.value != true || loadStatus.value != LoadStatus.IDLE) return
            loadStatus.value = status
            loadData(false)
        }
    })

    init {
        adapter.init()
    }

    // 对可能重复的数据进行去重
    private fun distinctById(data: MutableList<Unique>) : ArrayList<Unique> {
        val ids = HashSet<Long>()
        val distinctList = ArrayList<Unique>()
        for (item in data) {
            if (ids.add(item.id)) {
                distinctList.add(item)
            }
        }
        return distinctList
    }

    /**
     * Called on the IO dispatcher after requestPage, so it must not touch views or LiveData
     * directly.
     */
    abstract fun transformResponse(resp: ListData, refresh: Boolean): MutableList<Unique>

    /**
     * Runs on MainDispatchers.ioDispatcher; any exception it throws is caught in loadData and
     * reported as a failed load.
     */
    abstract suspend fun requestPage(refresh: Boolean) : ListData

    open fun hasHeader(): Boolean = false

    open fun createHeaderItem(): PageStateBinder.AdapterConfig? = null

    open fun hasFooter(): Boolean = false

    open fun createFooterItem(): NoMoreDataBinder.NoMoreDataItem? = null

    // 是否支持加载更多功能
    open fun canLoadMore() : Boolean = false

    /**
     * Scope that loadData launches in; subclasses may override it to tie loads to another
     * lifetime.
     */
    open fun getViewModelScope(): CoroutineScope {
        return viewModelScope
    }

    private var loadJob: Job? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCleared() {
        super.onCleared()
        // Stops an in-flight page so it cannot write to the adapter after the view model is gone.
        loadJob?.cancel()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(data: List<Any>) {
        adapter.items = data

        adapter.notifyDataSetChanged()
    }

    fun addItemToTop(item: SpaceFileAdapter.SpaceFileItem) {
        // Copies the list before prepending, so the adapter receives a new list, then reports a
        // single insertion at position 0.
        val oldItems = adapter.items.toMutableList()
        oldItems.add(0, item)
        adapter.items = oldItems
        adapter.notifyItemRangeInserted(0, 1)
    }

    open fun replaceItem(oldItem: SpaceFileAdapter.SpaceFileItem, newItem: SpaceFileAdapter.SpaceFileItem) {
        // Lookup relies on equals; if the item is not shown, nothing changes.
        val index = adapter.items.indexOf(oldItem)
        if (index == -1) {
            return
        }
        val oldItems = adapter.items.toMutableList()
        oldItems.remove(oldItem)
        oldItems.add(index, newItem)
        adapter.items = oldItems
        adapter.notifyItemChanged(index)
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun removeItem(item: Any) {
        val index = adapter.items.indexOf(item)
        if (index == -1) {
            return
        }
        val oldItems = adapter.items.toMutableList()
        oldItems.removeAt(index)
        // If no real rows remain, the list is reset, e.g. removing the only file from [file,
        // footer] leaves just the footer, which with a header becomes [header].
        if (oldItems.isEmpty() || (oldItems.none {
                it !is NoMoreDataBinder.NoMoreDataItem
            } && hasHeader())) {
            oldItems.clear()
            // Falls back to a default AdapterConfig when the subclass supplies no header item.
            oldItems.add(createHeaderItem() ?: PageStateBinder.AdapterConfig())
            adapter.items = oldItems
            adapter.notifyDataSetChanged()
            return
        }
        adapter.items = oldItems
        adapter.notifyItemRemoved(index)
    }

    /**
     * Hook applied to a load-more page before ids already in the adapter are dropped; by default
     * it returns the page unchanged.
     */
    open fun filterResult(result: MutableList<Unique>, originalItems: List<Any>) = result

    @SuppressLint("NotifyDataSetChanged")
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            listState.value = loadingState2
        }

        // Cancels the previous load so an older response cannot overwrite a newer one.
        loadJob?.cancel(null)
        loadJob = getViewModelScope().launch(MainDispatchers.ioDispatcher) {
            try {
                val resp = requestPage(isRefresh)
                withContext(MainDispatchers.mainDispatcher) {
                    // Updated before the page is applied, so loadMoreIfNeeded sees the new value
                    // once loadStatus returns to IDLE.
                    hasMore.postOrSetValue(resp.hasMore)
                }
                val realData: MutableList<Unique> = transformResponse(resp, isRefresh)

                val distinctList: MutableList<Unique> = distinctById(realData)

                if (!isRefresh) {
                    withContext(MainDispatchers.mainDispatcher) {
                        val originalItems = adapter.items
                        // Ids already on screen; items from the new page that share one of them
                        // are skipped.
                        val originalIds = originalItems.filterIsInstance<Unique>().map { it.id }
                        val filteredList: MutableList<Unique> = filterResult(distinctList, originalItems).filter { it.id !in originalIds }.toMutableList()
                        (adapter.items as? MutableList<Any>)?.let { items ->
                            val insertPos = items.indexOfFirst { it is LoadMoreAdapter.LoadMoreItem }
                                    .takeIf { it != -1 } ?: items.size
                            // Mutates the adapter's own list in place. If that list is not a
                            // MutableList, the cast yields null and the page is not applied.
                            items.addAll(insertPos, filteredList)

                            // On the last page, when the header item is not in the list, the
                            // footer is removed and re-added so it ends up last. It is reported as
                            // moved if it was present, otherwise as inserted.
                            if (!resp.hasMore && createFooterItem() != null && createHeaderItem() != null && !items.contains(createHeaderItem()!!)
                            ) {
                                val footerIndex = items.indexOf(createFooterItem()!!)
                                items.remove(createFooterItem()!!)
                                items.add(createFooterItem()!!)
                                adapter.notifyItemRangeInserted(insertPos, filteredList.size)
                                if (footerIndex == -1) {
                                    adapter.notifyItemInserted(items.size - 1)
                                } else {
                                    adapter.notifyItemMoved(footerIndex, items.size - 1)
                                }
                                onDataChanged?.invoke()
                            } else {
                                adapter.notifyItemRangeInserted(insertPos, filteredList.size)
                            }
                        }
                    }
                } else {
                    var isInterruptOpt = false
                    // On a refresh with a header, a response whose loading flag is false is
                    // checked against connectivity. onLoadFinish treats loading == true as
                    // success.
                    if (hasHeader() && !resp.loading) {
                        val app = AppHolder.getInstance() as FlowApplication
                        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        val network = cm?.activeNetwork
                        val capabilities = network?.let { cm?.getNetworkCapabilities(it) }
                        // Counts as connected only with an active network that has a Wi-Fi,
                        // cellular or Ethernet transport.
                        val isConnected = network != null && capabilities?.run {
                            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        } == true
                        // Without a ConnectivityManager the check is skipped and normal handling
                        // continues; when offline the list is cleared and handling stops.
                        if (cm != null && !isConnected) {
                            isInterruptOpt = true
                            withContext(MainDispatchers.mainDispatcher) {
                                submitList(mutableListOf())
                            }
                        }
                    }
                    if (!isInterruptOpt) {
                        if (distinctList.isNotEmpty()) {
                            withContext(MainDispatchers.mainDispatcher) {
                                submitList(distinctList.toMutableList())
                                // After the new list is submitted, the footer is taken out and
                                // added back so it sits last.
                                if (hasFooter()) {
                                    (adapter.items as? MutableList<Any>)?.let {
                                        it.remove(createFooterItem()!!)
                                        it.add(createFooterItem()!!)
                                    }
                                    onDataChanged?.invoke()
                                }
                            }
                        } else if (hasHeader() && resp.loading) {
                            withContext(MainDispatchers.mainDispatcher) {
                                submitList(mutableListOf<Any>().apply { createHeaderItem()?.let { add(it) } })
                            }
                        } else if (!resp.loading) {
                            withContext(MainDispatchers.mainDispatcher) {
                                submitList(emptyList())
                            }
                        } else {
                            // Successful, empty and without a header: only the subclass hook runs.
                            withContext(MainDispatchers.mainDispatcher) {
                                onLoadFinished()
                            }
                        }
                    }
                }

                // Runs for every completed response, including the offline branch, so loadStatus
                // always returns to IDLE.
                onLoadFinish(isRefresh, resp, distinctList)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure passes null, which onLoadFinish reports as REFRESH_FAILED or
                // LOAD_MORE_FAILED.
                onLoadFinish(isRefresh, null, ArrayList())
            }
        }
    }

    private suspend fun onLoadFinish(isRefresh: Boolean, resp: ListData?, distinctList: List<Unique>) {
        // immediate avoids another dispatch when the caller is already on the main thread.
        withContext(MainDispatchers.mainDispatcher.immediate) {
            // E.g. a refresh with loading true and no items sets EmptyState and REFRESH_SUCCESS; a
            // refresh with a null response sets the retryable error state and REFRESH_FAILED.
            loadStatus.value = if (isRefresh) {
                if (resp?.loading == true) {
                    listState.value = if (distinctList.isEmpty()) {
                        EmptyState()
                    } else {
                        LoadingState()
                    }
                    LoadStatus.REFRESH_SUCCESS
                } else {
                    listState.value = refreshFailedState
                    LoadStatus.REFRESH_FAILED
                }
            } else {
                if (resp?.loading == true) {
                    listState.value = LoadingState()
                    LoadStatus.LOAD_MORE_SUCCESS
                } else {
                    // A failed load-more leaves listState as it was, so rows already shown stay
                    // visible.
                    LoadStatus.LOAD_MORE_FAILED
                }
            }

            // Observers receive the outcome value first, because setValue on the main thread
            // delivers it at once, and only then is the status reset to IDLE.
            loadStatus.value = LoadStatus.IDLE
        }
    }

    fun loadMoreIfNeeded() {
        // Starts the next page only when no load is running and the last response reported more
        // data.
        if (loadStatus.value == LoadStatus.IDLE) {
            if (hasMore.value == true) {
                loadStatus.value = LoadStatus.LOAD_MORE
                loadData(false)
            }
        }
    }

    /**
     * Hook called on the main thread after a successful refresh that returned no items, when there
     * is no header.
     */
    open fun onLoadFinished() {

    }

    fun refresh(isRefresh: Boolean) {
        // Sets REFRESH first so the paging triggers stay blocked until onLoadFinish resets
        // loadStatus to IDLE.
        loadStatus.value = LoadStatus.REFRESH
        loadData(true)
    }
}
