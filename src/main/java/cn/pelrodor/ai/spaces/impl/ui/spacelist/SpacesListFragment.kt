/*
 * Shows the user's spaces as a checkable list and reloads it when a new space is created. The
 * nested view model's requestPage returns raw items: fetched SpaceBean pages when online, or the
 * cached SimpleSpaceInfo list when offline. transformResponse turns those items into SpaceItem
 * rows, moves the default space to the top, and checks the selected or current space. It also
 * appends freshly fetched spaces to the SpacesRepository cache. currentPage and that cache are
 * shared state between the two methods, and a refresh resets both. The created-space subscriber
 * sets selectedSpace before refreshing, so the new space is the one that gets checked.
 */
package cn.pelrodor.ai.spaces.impl.ui.spacelist

import spaces.adapter.FolderItemAdapter
import spaces.adapter.FolderItemAdapter.SpaceItem
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.binding2.BaseSpacesListFragmentBinding
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import cn.pelrodor.ai.spaces.impl.model.SpaceBean
import com.drakeet.multitype.MultiTypeAdapter
import app.core.AppHolder
import app.event.SpacesCreatedEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.threading.MainDispatchers

class SpacesListFragment : ListFragment() {
    override fun getLayoutResId(): Int = R.layout.spaces_list_fragment

    override fun usesEventBus(): Boolean = true

    /**
     * The factory receives the space id from the fragment arguments, or an empty string when there
     * are none.
     */
    val spacesListViewModel: SpacesListViewModel by viewModels {
        SpacesListViewModel.SpacesListViewModelFactory(
            arguments?.getString("current_space_id_bundle_key") ?: ""
        )
    }

    override val autoLoad: Boolean = true

    override fun createAnimator(view: View): ViewBinding {
        val binder = BaseSpacesListFragmentBinding.bind(view)
        binder.setLifecycleOwner(this)
        binder.setFragment(this)
        return binder
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        TrackingEvent("spaces_switch_page_show").sendOriginalHit("spaces")
        (binding as BaseSpacesListFragmentBinding).listRv.itemAnimator = null
    }

    override fun getViewModel(): ListViewModel {
        return obtainViewModel()
    }

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(
            SpaceItem::class.java, FolderItemAdapter { onSpaceItemAction(it as SpaceItem, null) }
        )
    }

    private fun onSpaceItemAction(item: SpaceItem, action: Int?) {}

    fun obtainViewModel(): SpacesListViewModel {
        return spacesListViewModel
    }

    class SpacesListViewModel(val currentSpaceId: String) : ListViewModel() {
        /**
         * When set, this takes precedence over currentSpaceId in choosing which row to check.
         */
        var selectedSpace: SimpleSpaceInfo? = null
        override fun canLoadMore(): Boolean = true
        /**
         * This is the 1-based page to request next. It advances only after a successful response
         * and returns to 1 on a refresh that reaches the network.
         */
        var currentPage = 1
        val pageSize = 500

        override suspend fun requestPage(isRefresh: Boolean): ListData {
            // 网络前置判断，无网络时直接返回缓存
            val context = AppHolder.getInstance() as FlowApplication
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // 取不到 ConnectivityManager 时按有网络处理
            val hasNetwork = connectivityManager?.let { cm ->
                val activeNetwork = cm.activeNetwork
                val networkCapabilities = activeNetwork?.let { net ->
                    cm.getNetworkCapabilities(net)
                }
                activeNetwork != null && networkCapabilities?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
            } ?: true
            if (!hasNetwork) {
                // 无网络时直接返回缓存
                val cachedList = SpacesRepository.getCachedSpacesList()
                // This path returns every cached space with no further pages and leaves
                // currentPage and the cache untouched, even on refresh.
                return ListData(cachedList, true, false)
            }
            if (isRefresh) {
                // Clearing the cache before the first page stops transformResponse's append from
                // duplicating spaces cached by earlier loads.
                SpacesRepository.cacheSpacesList(emptyList())
                currentPage = 1
            }
            val response = SpacesRepository.queryCollectionPage(currentPage, pageSize)
            if (response.isSuccess()) {
                // A failed page does not advance the counter, so the next attempt asks for the
                // same page again.
                currentPage += 1
                // Data that is null or not a list becomes an empty list, and null elements are
                // dropped.
                val rawList = ((response?.data as? List<*>) ?: emptyList<Any>()).filterNotNull()
                val hasMore: Boolean = response?.hasMore ?: false
                // 缓存在 transformResponse 中处理
                return ListData(rawList, true, hasMore)
            }
            return ListData(emptyList(), false, false)
        }

        override fun transformResponse(data: ListData, isRefresh: Boolean): MutableList<Unique> {
            val filteredData = mutableListOf<SimpleSpaceInfo>()
            // Only SpaceBean items reach filteredData, so cached SimpleSpaceInfo items from the
            // offline path are not appended to the cache again. Items of any other type are
            // discarded.
            val transformedList = data.items.mapNotNull { any ->
                when (any) {
                    is SpaceBean -> {
                        // 备份默认空间信息
                        if (any.isDefaultSpace) {
                            SpacesRepository.defaultSpace = any.toSimpleSpaceInfo()
                        }
                        val simpleInfo = any.toSimpleSpaceInfo()
                        filteredData.add(simpleInfo)
                        SpaceItem(simpleInfo)
                    }
                    is SimpleSpaceInfo -> {
                        // 默认空间信息同样需要备份
                        if (any.isDefault) {
                            SpacesRepository.defaultSpace = any
                        }
                        SpaceItem(any)
                    }
                    else -> null
                }
            }.toMutableList()
            // Only the first default row moves. For example, [A, B, D(default)] becomes [D, A, B].
            // The casts hold because every mapped item is a SpaceItem.
            val defaultSpace =
                transformedList.firstOrNull { (it as SpaceItem).spaceInfo.isDefault }
            if (defaultSpace != null) {
                transformedList.remove(defaultSpace)
                transformedList.add(0, defaultSpace)
            }
            // The target id is selectedSpace's id when it is set, otherwise currentSpaceId. Only
            // the first row whose id matches is checked.
            val checkedItem = transformedList.firstOrNull {
                val spaceInfo = (it as SpaceItem).spaceInfo
                val targetSpaceId = selectedSpace?.spaceId ?: currentSpaceId
                spaceInfo.spaceId == targetSpaceId
            }
            (checkedItem as? SpaceItem)?.checkedState?.postOrSetValue(true)
            // 本次请求到的数据（filteredData）追加到缓存
            if (filteredData.isNotEmpty()) {
                // For example, a cache of [A] plus fetched [B, C] becomes [A, B, C].
                SpacesRepository.cacheSpacesList(SpacesRepository.getCachedSpacesList() + filteredData)
            }
            return transformedList.toMutableList<Unique>()
        }

        /**
         * The request runs on the IO dispatcher and the callback runs on the main dispatcher. The
         * callback receives the response data on success and (false, null) otherwise. The list is
         * not refreshed here.
         */
        fun createSpace(
            spaceName: String,
            spaceDescription: String,
            onCreate: (Boolean, String?) -> Unit
        ) {
            viewModelScope.launch {
                val resp = withContext(MainDispatchers.ioDispatcher) {
                    // 发起创建空间的网络请求
                    SpacesRepository.createCollection(spaceName, spaceDescription)
                }
                withContext(MainDispatchers.mainDispatcher) {
                    // 通知创建空间的结果
                    if (resp.isSuccess()) {
                        onCreate(true, resp?.data)
                    } else {
                        onCreate(false, null)
                    }
                }
            }
        }

        /**
         * This builds the view model with the given space id for whatever model class is
         * requested.
         */
        class SpacesListViewModelFactory(val spaceId: String) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SpacesListViewModel(spaceId) as T
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * This runs on the main thread. selectedSpace must be set before refresh so that
     * transformResponse checks the new space rather than currentSpaceId.
     */
    fun onSpaceCreatedEvent(event: SpacesCreatedEvent) {
        obtainViewModel().selectedSpace = event.spaceInfo
        obtainViewModel().refresh(false)
    }
}
