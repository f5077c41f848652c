package cn.pelrodor.ai.spaces.impl.viewmodel

import spaces.adapter.EmptySpaceItem
import spaces.adapter.SelectableItem
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.b1_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.h0_2
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.PageMode
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.contract.SelectionStateProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import threading.ioDispatcher

class SpacesSearchViewModel(
    val query: String?,
    val files: ArrayList<SpaceFileBean>,
) : ListViewModel(), SelectionStateProvider {

    val selectedIds: h0_2<MutableSet<Long>> = h0_2(mutableSetOf())
    val pageMode: h0_2<PageMode> = h0_2(PageMode.NORMAL)

    val hasSelection: g0_2<Boolean> = b1_2.a(selectedIds) { ids -> !ids.isNullOrEmpty() }
    val lazyAdapter = lazy { EmptySpaceItem.create() }

    val keyword = h0_2("")
    /**
     * An empty or null keyword always yields NORMAL; otherwise the current pageMode is used.
     */
    val keywordState = b1_2.a(keyword) { text ->
        if (text.isNullOrEmpty()) PageMode.NORMAL else pageMode.d()
    }
    val highlightSpan = ForegroundColorSpan(AppUtils.getAppColor(R.color.c5057F6))

    // True once every file of this search is selected
    val allSelected = b1_2.a(selectedIds) { ids -> ids.size == files.size }

    fun deleteFile(item: SpaceFileAdapter.SpaceFileItem, onResult: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            val response = withContext(ioDispatcher) {
                // A missing contentId is sent as an empty string.
                val fileId: String = item.fileBean?.contentId ?: ""
                // Files without a type are removed as uploads
                val fileType: String = item.fileBean?.contentType ?: "UPLOAD"
                SpacesRepository.removeContentFromCollection(query, fileId, fileType)
            }
            // On failure neither the rows nor files change; the callback gets false before the
            // toast shows.
            if (response.isSuccess()) {
                removeItem(item)
                // Keeps files in step with the visible rows, so allSelected compares against the
                // remaining count.
                files.remove(item.fileBean)
                onResult?.invoke(true)
            } else {
                onResult?.invoke(false)
                ToastUtils.showToast(R.string.network_not_available)
            }
        }
    }

    fun deleteMultipleFiles(contentIds: ArrayList<String>, onResult: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            val response = withContext(ioDispatcher) {
                SpacesRepository.batchRemoveContents(query, contentIds)
            }
            if (response.isSuccess()) {
                // Matches are collected into a separate list first, so removeItem does not alter
                // the list being filtered.
                val removedItems = adapter.items.filterIsInstance<SpaceFileAdapter.SpaceFileItem>()
                    .filter { item ->
                        val id: String = item.fileBean?.contentId ?: ""
                        // Rows without a fileBean compare as "" and match only if contentIds
                        // contains "".
                        id in contentIds
                    }
                removedItems.forEach { item ->
                    removeItem(item)
                    files.remove(item.fileBean)
                }
                onResult?.invoke(true)
            } else {
                onResult?.invoke(false)
                ToastUtils.showToast(R.string.network_not_available)
            }
        }
    }

    fun clearSelection() {
        // Empties the stored set in place, then resets every selectable row to unselected.
        selectedIds.d()?.clear()
        adapter.items.filterIsInstance<SelectableItem>().forEach { item ->
            item.selectedState.k(false)
        }
    }

    override val selectedState: g0_2<Boolean>
        get() = hasSelection

    /**
     * The lazy value makes every call return the same header item.
     */
    override fun createHeaderItem() = lazyAdapter.value

    override fun transformResponse(data: ListData, more: Boolean): List<Unique> = emptyList()

    /**
     * Paging fetches nothing here.
     */
    override suspend fun requestPage(more: Boolean): ListData = ListData()

    class Factory(val query: String?, val files: List<SpaceFileBean>) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Copies the list, so removing deleted files below never changes the caller's list.
            return SpacesSearchViewModel(query, ArrayList(files)) as T
        }
    }

}
