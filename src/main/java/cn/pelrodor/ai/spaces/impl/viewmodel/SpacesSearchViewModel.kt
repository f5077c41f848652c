/*
 * Backs a search page over a fixed list of space files passed in at creation. Selection lives in
 * one LiveData set of ids, and the flags and title derived from it update only when that set is
 * assigned again. Typing a keyword updates keywordState. Single and multiple deletes call the
 * repository off the main thread, then drop the rows from the adapter and from the file list
 * together. Paging is stubbed to return nothing.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import spaces.adapter.EmptySpaceItem
import spaces.adapter.SelectableItem
import android.text.style.ForegroundColorSpan
import android.text.SpannableString
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import android.content.Context
import app.registry.ServiceRegistry
import cn.pelrodor.ai.spaces.impl.ui.util.buildFileJson
import ui.webselection.DocumentHost
import androidx.lifecycle.MutableLiveData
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
import app.threading.MainDispatchers

/**
 * The query is passed as the first argument to both repository removal calls, as an empty string
 * when null. The files list is this model's own copy, and deletes shrink it.
 */
class SpacesSearchViewModel(
    val query: String?,
    val files: ArrayList<SpaceFileBean>,
) : ListViewModel(), SelectionStateProvider {

    /**
     * The set is changed in place, so observers only hear of a change once the value is assigned
     * again, as clearSelection does.
     */
    @JvmField
    val selectedIds: MutableLiveData<MutableSet<Long>> = MutableLiveData(mutableSetOf())
    @JvmField
    val pageMode: MutableLiveData<PageMode> = MutableLiveData(PageMode.NORMAL)

    /**
     * Exposed through getSelectedState, so it is true as soon as one id is in the set.
     */
    val hasSelection: LiveData<Boolean> = selectedIds.map { ids -> !ids.isNullOrEmpty() }
    /**
     * Being lazy, the header item is built on the first createHeaderItem call and that same
     * instance is returned afterwards.
     */
    val lazyAdapter = lazy { EmptySpaceItem.EmptySpaceId() }

    /**
     * Starts empty, so keywordState has a value as soon as it is observed.
     */
    val keyword = MutableLiveData("")
    /**
     * The search result for the current keyword (the page's list shows it): the files whose name
     * contains the keyword, or the single empty item when none matches; an empty keyword gives an
     * empty list.
     */
    @JvmField
    val keywordState: LiveData<List<Any>> = keyword.map { text ->
        @Suppress("UNCHECKED_CAST")
        CallbackHandler(this, 21).invoke(text ?: "") as List<Any>
    }
    /**
     * The colour is resolved once, when the model is constructed.
     */
    val highlightSpan = ForegroundColorSpan(AppUtils.getAppColor(R.color.c5057F6))

    /**
     * The multi-select title: "N files selected" with the count in the highlight colour
     * (CallbackDispatcher kind 21).
     */
    @JvmField
    val selectionLabel: LiveData<SpannableString> = selectedIds.map { ids ->
        CallbackDispatcher(this, 21).invoke(ids) as SpannableString
    }

    // True once every file of this search is selected
    val allSelected = selectedIds.map { ids -> ids.size == files.size }

    fun deleteFile(item: SpaceFileAdapter.SpaceFileItem, onResult: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            // The request runs on the IO dispatcher, and the code after it resumes in
            // viewModelScope to touch the adapter and callbacks.
            val response = withContext(MainDispatchers.ioDispatcher) {
                // A bean without a contentId sends an empty id.
                val fileId: String = item.fileBean?.contentId ?: ""
                // Files without a type are removed as uploads
                val fileType: String = item.fileBean?.contentType ?: "UPLOAD"
                SpacesRepository.removeContentFromCollection(query ?: "", fileId, fileType)
            }
            if (response.isSuccess()) {
                // The row and the backing file are removed together, so allSelected then compares
                // the selection against the smaller remaining count.
                removeItem(item)
                files.remove(item.fileBean)
                onResult?.invoke(true)
            } else {
                // On failure the caller is told first, then a network toast is shown.
                onResult?.invoke(false)
                ToastUtils.showToast(R.string.network_not_available)
            }
        }
    }

    fun deleteMultipleFiles(contentIds: ArrayList<String>, onResult: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            val response = withContext(MainDispatchers.ioDispatcher) {
                SpacesRepository.batchRemoveContents(query ?: "", contentIds)
            }
            if (response.isSuccess()) {
                // Only adapter rows whose contentId is in the list are removed. For example, with
                // contentIds [a, b] and rows a and c, only row a goes, and id b is ignored.
                val removedItems = adapter.items.filterIsInstance<SpaceFileAdapter.SpaceFileItem>()
                    .filter { item ->
                        val id: String = item.fileBean?.contentId ?: ""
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
        // Empties the stored set in place and sets it again so the derived state updates, then
        // resets every selectable row to unselected.
        selectedIds.value?.clear()
        // Reassigning the same, now empty, set makes hasSelection, selectionLabel and allSelected
        // recompute.
        selectedIds.value = selectedIds.value
        // Each row keeps its own checked LiveData, so rows must be reset apart from the id set.
        adapter.items.filterIsInstance<SelectableItem>().forEach { item ->
            item.checkedState.value = false
        }
    }

    override fun getSelectedState(): LiveData<Boolean> = hasSelection

    override fun createHeaderItem() = lazyAdapter.value

    /**
     * Paging yields nothing, so the list is not filled through the ListViewModel request path.
     */
    override fun transformResponse(data: ListData, more: Boolean): MutableList<Unique> = mutableListOf()

    /**
     * Opens a found file in the document viewer, as the spaces page opens its files; a file
     * without a download URL opens nothing.
     */
    fun openFile(context: Context, item: SpaceFileAdapter.SpaceFileItem) {
        val url = item.fileBean?.extra?.downloadUrl
        // Both null and empty URLs stop here with a toast.
        if (url.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.doc_download_url_empty)
            return
        }
        // Uses the first registered DocumentHost. The last two arguments are passed as empty
        // strings.
        ServiceRegistry.firstOf(DocumentHost::class.java).openDocument(
            context, url, item.fileType.toDocType(), item.fileName, item.fileBean?.contentId ?: "",
            item.buildFileJson(null), "", ""
        )
    }

    override suspend fun requestPage(more: Boolean): ListData = ListData()

    class Factory(val query: String?, val files: List<SpaceFileBean>) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Copying into a new ArrayList keeps later deletes from changing the caller's list.
            // The cast to T is unchecked.
            return SpacesSearchViewModel(query, ArrayList(files)) as T
        }
    }

}
