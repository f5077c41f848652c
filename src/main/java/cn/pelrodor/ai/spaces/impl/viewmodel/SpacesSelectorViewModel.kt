/*
 * Drives a multi-select picker that lists files grouped under space folders, with a keyword search
 * over all spaces. Each keyword typed into keywordInput is trimmed and then either served from
 * searchCache or fetched by doSearch. The result replaces the adapter rows and is published
 * through searchState. The browse list under the empty key is built page by page by requestPage
 * and transformResponse. Chosen files live in selectedFiles across searches and are capped at
 * maxCount, and after any change to a file's checked state, updateFolderState recomputes the
 * folder's checked and expanded flags. Expanding a folder goes through loadFiles, which adds a
 * LoadMoreItem row that loadMoreFiles pages through until the folder's totalCnt is reached.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.SpacesFileSearchResultBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpacesSelectorLoadMoreBean
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SearchData
import app.threading.MainDispatchers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import spaces.adapter.FileSelectorAdapter.FileSelectorItem
import spaces.adapter.FolderSelectorAdapter.FolderSelectorItem
import spaces.adapter.LoadMoreAdapter.LoadMoreItem

/**
 * maxCount is the cap on the size of selectedFiles. It is checked before adding in
 * toggleFileSelection and in both branches of selectFolder.
 */
class SpacesSelectorViewModel(private val maxCount: Int) : ListViewModel() {

    /**
     * Always reports true, so whether another page exists is carried only by the hasMore that
     * requestPage puts in ListData.
     */
    override fun canLoadMore(): Boolean = true
    private val searchPageSize = 50
    private val filePageSize = 50

    /**
     * Next page requestPage will fetch. It is reset to 1 on a first load and incremented after
     * each success, so it is 2 right after the first successful page, which transformResponse
     * relies on.
     */
    var currentPage: Int = 1
    val keywordInput = MutableLiveData<String>()

    //""用作初始key，key和keyword一致
    val defaultState = SearchData()
    /**
     * Keyed by trimmed keyword. The "" entry starts as defaultState, but transformResponse
     * replaces it with a new SearchData object on every browse page.
     */
    val searchCache = ConcurrentHashMap<String, SearchData>().apply { put("", defaultState) }
    /**
     * Starts as defaultState. loadFiles compares against defaultState to tell whether a search
     * result is showing.
     */
    val searchState = MutableLiveData(defaultState)

    //用作跨搜索状态保存已选文件，该集合中不会包含文件夹
    val selectedFiles = MutableLiveData<List<SpaceFileBean>>()

    init {
        // distinctUntilChanged runs before trim, so "a " after "a" still passes, but it then hits
        // the cache for "a". flatMapLatest cancels an in-flight search when a newer keyword
        // arrives.
        keywordInput.asFlow()
            .distinctUntilChanged()
            .map { keywordInput -> keywordInput.trim() }
            .flatMapLatest { keyword ->
                flow {
                    val cache = searchCache[keyword]
                    if (cache != null) {
                        // A cached result is paired with true, so onEach stores the same object
                        // back under its key.
                        emit(cache to true)
                    } else {
                        // The result is emitted even when the request failed. Only a successful
                        // result is cached below, so a later visit to this keyword after a
                        // failure sends a new request.
                        emit(doSearch(keyword))
                    }
                }
            }
            //更新内容到UI
            .onEach { (data, success) ->
                searchState.value = data
                if (success) searchCache[data.keyword] = data
                // The whole row list is swapped for the result's list, hence a full
                // notifyDataSetChanged rather than range notifications.
                adapter.items = data.listData
                adapter.notifyDataSetChanged()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Fetches the next page for one keyword and appends a folder row followed by its file rows for
     * each space that has files. Returns the SearchData with a success flag. If a SearchData for
     * the keyword is already requesting, it is returned as is without a second request.
     */
    private suspend fun doSearch(keyword: String): Pair<SearchData, Boolean> {
        val cacheData = searchCache[keyword]
        if (cacheData?.isRequesting == true) {
            return cacheData to true
        }
        val searchData = cacheData ?: SearchData(keyword = keyword)
        // Cleared in finally, so an exception or a cancellation from flatMapLatest cannot leave
        // the entry stuck in the requesting state.
        searchData.isRequesting = true
        var success = false
        try {
            val respData = withContext(MainDispatchers.ioDispatcher) {
                SpacesRepository.searchFilesAcrossSpaces(searchData.keyword, searchData.pageNum)
            }
            if (respData.isSuccess()) {
                // pageNum advances only on success, so a failed request retries the same page next
                // time.
                searchData.pageNum += 1
                val newListData = ArrayList<Unique>()
                respData.successData.forEachIndexed { index, item ->
                    if (item.files.isNotEmpty()) {
                        // Only the result at index 0 gets true. The index counts every result, so
                        // if the first space has no files, no folder gets true. Folders are marked
                        // expanded because their file rows follow directly.
                        val folder = FolderSelectorItem(item.spaceInfo.toSimpleSpaceInfo(), index == 0)
                        folder.expanded = true
                        newListData.add(folder)
                        newListData.addAll(item.files.map { FileSelectorItem(it) }.also { list ->
                            list.forEach {
                                // Checked state is matched by contentId against selectedFiles, so
                                // files picked under another keyword or in the browse list show as
                                // checked here.
                                it.checkedState.postOrSetValue(
                                    selectedFiles.value?.any { selectedFile -> selectedFile.contentId == it.fileBean.contentId } == true
                                )
                            }
                        })
                    }
                }
                // Builds a new list holding the old rows plus this page's rows.
                searchData.listData = searchData.listData + newListData
                searchData.hasMore = respData?.hasMore == true
                success = true
            }
        } finally {
            searchData.isRequesting = false
        }
        return searchData to success
    }

    //选中或取消选中文件夹下的文件
    fun selectFolder(folderItem: FolderSelectorItem) {
        // When the folder is expanded, this works on the file rows already in the adapter. When it
        // is collapsed, it fetches the space's files and adds only their beans to selectedFiles,
        // with no rows inserted. A checked folder is deselected in both cases.
        val checkedState = folderItem.checkedState
        if (folderItem.expanded) {
            if (checkedState.value == true) {
                deselectFolder(folderItem)
            } else {
                val selectedCount = getSelectedFileCount()
                val spaceId = folderItem.spaceId
                val files = getFilesInCollection(spaceId)
                // For example, maxCount 9 with 7 selected gives 2. The first 2 visible rows of the
                // space are then taken in list order.
                val canSelectCount = maxCount - selectedCount
                if (canSelectCount <= 0) {
                    ToastUtils.showToastText(
                        AppUtils.getStringFormatted(
                            R.string.max_upload_file_number_exceeded,
                            maxCount
                        )
                    )
                    return
                }
                val toCheckedFiles = files.take(canSelectCount)
                toCheckedFiles.forEach { file ->
                    file.checkedState.value = true
                    val fileBean = file.fileBean
                    // Beans are compared by equals, so a file that is already selected is not
                    // added a second time.
                    if (selectedFiles.value?.contains(fileBean) != true) {
                        val updatedList = selectedFiles.value?.toMutableList() ?: mutableListOf()
                        updatedList.add(fileBean)
                        selectedFiles.value = updatedList
                    }
                }
                // The folder is checked only if at least one row was taken. updateFolderState then
                // collapses it if every file of the space is checked.
                if (toCheckedFiles.isNotEmpty()) checkedState.value = true
                updateFolderState(spaceId)
            }
        } else {
            if (checkedState.value == true) {
                deselectFolder(folderItem)
            } else {
                // The remaining quota is passed to the repository call and also caps how many
                // returned files are taken.
                val maxToLoad = maxCount - getSelectedFileCount()
                if (maxToLoad <= 0) {
                    ToastUtils.showToastText(
                        AppUtils.getStringFormatted(
                            R.string.max_upload_file_number_exceeded,
                            maxCount
                        )
                    )
                    return
                }
                // Runs on the main dispatcher so the LiveData .value writes happen on the main
                // thread. The request itself runs on IO.
                viewModelScope.launch(MainDispatchers.mainDispatcher.immediate) {
                    val responseData = withContext(Dispatchers.IO) {
                        SpacesRepository.getFilesAcrossSpaces(
                            1,
                            maxToLoad,
                            folderItem.spaceId,
                            maxToLoad
                        )
                    }
                    // A null response or a missing first entry adds nothing. Only beans are added,
                    // because the folder stays collapsed and shows no file rows.
                    responseData?.data?.firstOrNull()?.files?.take(maxToLoad)?.forEach { file ->
                        if (selectedFiles.value?.contains(file) != true) {
                            val updatedList = selectedFiles.value?.toMutableList() ?: mutableListOf()
                            updatedList.add(file)
                            selectedFiles.value = updatedList
                        }
                    }
                    // Applies the same rules as updateFolderState, but counts selected beans of
                    // this space instead of checked rows. With totalCnt 5: 5 selected gives
                    // checked and collapsed, 3 gives checked and expanded, 0 gives unchecked and
                    // collapsed.
                    val selectedNumInCollection =
                        selectedFiles.value?.filter { it.collectionId == folderItem.spaceId }?.size
                            ?: 0
                    val allSelectNumInCollection = getFolderSelectCount(folderItem.spaceId)
                    if (selectedNumInCollection == allSelectNumInCollection && allSelectNumInCollection > 0) {
                        folderItem.checkedState.value = true
                        folderItem.expandState.value = false
                    } else if (selectedNumInCollection > 0) {
                        folderItem.checkedState.value = true
                        folderItem.expandState.value = true
                    } else {
                        if (selectedFiles.value?.filter { it.collectionId == folderItem.spaceId }
                                .isNullOrEmpty()) {
                            folderItem.checkedState.value = false
                            folderItem.expandState.value = false
                        } else {
                            folderItem.checkedState.value = true
                            folderItem.expandState.value = true
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消该集合下的所有已选文件
     */
    fun deselectFolder(folderItem: FolderSelectorItem) {
        // Unchecks the visible rows and removes their beans. It then removes any remaining bean of
        // the space, which covers files chosen while the folder was collapsed or under another
        // search.
        folderItem.checkedState.value = false
        folderItem.expandState.value = false
        val spaceId = folderItem.spaceId
        getFilesInCollection(spaceId).forEach {
            it.checkedState.value = false
            selectedFiles.value = (selectedFiles.value ?: emptyList()).toMutableList().apply { removeAll { selectFile -> selectFile == it.fileBean } }
        }
        selectedFiles.value = (selectedFiles.value ?: emptyList()).toMutableList().apply { removeAll { item -> item.collectionId == folderItem.spaceId } }
        // With nothing selected in the space, updateFolderState leaves the folder unchecked and
        // collapsed.
        updateFolderState(spaceId)
    }

    /**
     * 更新文件夹下至少有一个文件被选中时，文件夹的选中状态
     * @param spaceId 文件夹id
     **/
    fun updateFolderState(spaceId: String) {
        // Returns without change when the folder has no row in the adapter, for example when a
        // search result that lacks that space is showing.
        val folderItem =
            adapter.items.filterIsInstance<FolderSelectorItem>().firstOrNull { it.spaceId == spaceId }
                ?: return
        val files = getFilesInCollection(spaceId)
        var checkedCount = 0
        files.forEach {
            if (it.checkedState.value == true) {
                checkedCount++
            }
        }
        // The target is the folder's totalCnt, not the number of loaded rows. With totalCnt 120
        // and all 50 loaded rows checked, the folder ends up checked but expanded.
        val selectTotal = getFolderSelectCount(spaceId)

        val expandState = folderItem.expandState
        val checkedState = folderItem.checkedState
        // 判断文件是否全部选中，是，改为全选状态，并折叠文件夹；否，改为选中状态，但仍展开文件夹（如果只有一个选中也要展开）
        if (checkedCount == selectTotal && selectTotal > 0) {
            checkedState.value = true
            expandState.value = false
        } else if (checkedCount > 0) {
            checkedState.value = true
            expandState.value = true
        } else {
            // No visible row is checked, but selectedFiles may still hold beans of this space that
            // were picked while the folder was collapsed or under another keyword. Those keep the
            // folder checked.
            val selectedFile =
                selectedFiles.value?.filter { it.collectionId == spaceId } ?: emptyList()
            if (selectedFile.isNotEmpty()) {
                checkedState.value = true
                expandState.value = true
            } else {
                checkedState.value = false
                expandState.value = false
            }
        }
    }

    /**
     * Counts selected files from every space and every search.
     */
    fun getSelectedFileCount(): Int {
        return selectedFiles.value?.size ?: 0
    }

    /**
     * 只要文件选中状态发生改变，就需要调用updateFolderState更新文件夹状态
     */
    fun toggleFileSelection(fileItem: FileSelectorItem) {
        val checkedState = fileItem.checkedState
        val fileBean = fileItem.fileBean
        // Unchecking never consults the limit. Checking requires the count to be below maxCount,
        // so this method never pushes the list past maxCount.
        if (checkedState.value == true) {
            checkedState.value = false
            selectedFiles.value =
                (selectedFiles.value ?: emptyList()).toMutableList()
                    .apply { removeAll { it == fileBean } }
            updateFolderState(fileBean.collectionId)
        } else {
            if (getSelectedFileCount() < maxCount) {
                checkedState.value = true
                if (selectedFiles.value?.contains(fileBean) != true) {
                    val updatedList =
                        selectedFiles.value?.toMutableList() ?: mutableListOf()
                    updatedList.add(fileBean)
                    selectedFiles.value = updatedList
                }
                updateFolderState(fileBean.collectionId)
            } else {
                ToastUtils.showToastText(
                    AppUtils.getStringFormatted(
                        R.string.max_upload_file_number_exceeded,
                        maxCount
                    )
                )
            }
        }
    }

    //展开文件夹时加载该集合下的文件
    fun loadFiles(spaceId: String, item: FolderSelectorItem) {
        // While a search result is showing, the file rows that search already holds for this space
        // are re-inserted under the folder without any request.
        val searchData = searchState.value
        if (searchData != defaultState) {
            // Position right after the folder row.
            val index = adapter.items.indexOf(item) + 1
            //搜索状态下，折叠展开直接获取查询的
            val existFiles = searchData?.listData?.filter { it is FileSelectorItem && it.fileBean.collectionId == spaceId } ?: emptyList()
            if (existFiles.isNotEmpty()) {
                (adapter.items as? MutableList<Unique>)?.addAll(index, existFiles)
                adapter.notifyItemRangeInserted(index, existFiles.size)
                item.expanded = true
                return
            }
        }
        // 判断是否已经存在 LoadMoreItem
        val existingItem = adapter.items.find {
            it is LoadMoreItem && it.model.spaceId == spaceId
        }
        val loadMoreItem = existingItem as? LoadMoreItem ?: run {
            // 文件夹导入，pageNumber总是从1开始
            val extra = SpacesSelectorLoadMoreBean(spaceId, 1, filePageSize, item.totalCnt, true)
            val newItem = LoadMoreItem(extra)
            val droppedIndex = adapter.items.indexOf(item) + 1
            (adapter.items as? MutableList<Unique>)?.add(droppedIndex, newItem)
            adapter.notifyItemInserted(droppedIndex)
            newItem
        }
        viewModelScope.launch(MainDispatchers.mainDispatcher.immediate) {
            // The loading flag stays true for the request and is cleared after the short delay at
            // the end, whether or not files came back.
            loadMoreItem.loading.value = true

            val fileBean = loadMoreItem.model
            val responseData = withContext(Dispatchers.IO) {
                SpacesRepository.getFilesAcrossSpaces(
                    fileBean.nextPage,
                    fileBean.pageSize,
                    spaceId,
                    fileBean.nextPage * filePageSize
                )
            }

            val files = responseData?.data?.firstOrNull()?.files
            if (files != null) {
                val index = adapter.items.indexOf(loadMoreItem)
                // Deduplicates by contentId against every file row in the adapter, in all spaces,
                // so rows already shown are not inserted twice.
                val filterContentIds =
                    adapter.items.mapNotNull { (it as? FileSelectorItem)?.fileBean?.contentId }
                val filteredFiles =
                    files.filter { !filterContentIds.contains(it.contentId) }.map { FileSelectorItem(it).apply {
                        checkedState.value = selectedFiles.value?.any { selectedFile -> selectedFile.contentId == it.contentId } == true
                    } }.toMutableList()
                item.expanded = true

                // 根据总数判断是否还有更多
                fileBean.hasMore = fileBean.nextPage * filePageSize < fileBean.totalCnt
                fileBean.nextPage += 1

                // Inserting at the LoadMoreItem's index pushes that row down, so it stays last
                // under the folder's files.
                if (fileBean.hasMore) {
                    (adapter.items as? MutableList<Unique>)?.addAll(index, filteredFiles)
                    adapter.notifyItemRangeInserted(index, filteredFiles.size)
                } else {
                    // 加载到最后一页了，移除加载更多项
                    loadMoreItem.model.hasMore = false
                    // The LoadMoreItem row is removed first. The files then go in at index, its
                    // old position, so they land where it stood.
                    val droppedIndex = adapter.items.indexOf(loadMoreItem)
                    (adapter.items as? MutableList<Unique>)?.remove(loadMoreItem)
                    adapter.notifyItemRemoved(droppedIndex)
                    (adapter.items as? MutableList<Unique>)?.addAll(index, filteredFiles)
                    adapter.notifyItemRangeInserted(index, filteredFiles.size)
                }
                // New rows may already be checked from earlier selections, so the folder state is
                // recomputed.
                updateFolderState(spaceId)
            }
            delay(100)
            loadMoreItem.loading.value = false
        }
    }

    fun getFolderSelectCount(spaceId: String): Int {
        return adapter.items.filterIsInstance<FolderSelectorItem>()
            .find { it.spaceId == spaceId }?.totalCnt ?: 0
    }

    fun getFilesInCollection(spaceId: String): List<FileSelectorItem> {
        return adapter.items.filterIsInstance<FileSelectorItem>()
            .filter { it.fileBean.collectionId == spaceId }
    }

    /**
     * Shares the paging, dedupe and hasMore logic of loadFiles. Unlike loadFiles, it does not set
     * the folder's expanded flag or call updateFolderState after inserting.
     */
    fun loadMoreFiles(loadMoreItem: LoadMoreItem) {
        viewModelScope.launch(MainDispatchers.mainDispatcher.immediate) {
            loadMoreItem.loading.value = true

            val fileBean = loadMoreItem.model
            val responseData = withContext(Dispatchers.IO) {
                SpacesRepository.getFilesAcrossSpaces(
                    1,
                    fileBean.pageSize,
                    fileBean.spaceId,
                    fileBean.nextPage * filePageSize
                )
            }

            val files = responseData?.data?.firstOrNull()?.files
            if (files != null) {
                val index = adapter.items.indexOf(loadMoreItem)
                val filterContentIds =
                    adapter.items.mapNotNull { (it as? FileSelectorItem)?.fileBean?.contentId }
                val filteredFiles =
                    files.filter { !filterContentIds.contains(it.contentId) }.map { FileSelectorItem(it).apply {
                        checkedState.value = selectedFiles.value?.any { selectedFile -> selectedFile.contentId == it.contentId } == true
                    } }.toMutableList()

                // 根据总数判断是否还有更多
                fileBean.hasMore = fileBean.nextPage * filePageSize < fileBean.totalCnt
                fileBean.nextPage += 1

                if (fileBean.hasMore) {
                    (adapter.items as? MutableList<Unique>)?.addAll(index, filteredFiles)
                    adapter.notifyItemRangeInserted(index, filteredFiles.size)
                } else {
                    // 加载到最后一页了，移除加载更多项
                    loadMoreItem.model.hasMore = false
                    val droppedIndex = adapter.items.indexOf(loadMoreItem)
                    (adapter.items as? MutableList<Unique>)?.remove(loadMoreItem)
                    adapter.notifyItemRemoved(droppedIndex)
                    (adapter.items as? MutableList<Unique>)?.addAll(index, filteredFiles)
                    adapter.notifyItemRangeInserted(index, filteredFiles.size)
                }
            }
            delay(100)
            loadMoreItem.loading.value = false
        }
    }

    @Suppress("UNCHECKED_CAST")
    class ViewModelFactory(private val maxCount: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SpacesSelectorViewModel(maxCount) as T
        }
    }

    /**
     * A first load clears the repository's cached spaces list and restarts at page 1, then fetches
     * a page of spaces with a null spaceId. Success advances currentPage and passes on the
     * response's hasMore. Failure returns an empty, final page and leaves currentPage unchanged,
     * so a retry asks for the same page.
     */
    override suspend fun requestPage(isFirst: Boolean): ListData {
        if (isFirst) {
            SpacesRepository.cacheSpacesList(emptyList())
            currentPage = 1
        }
        val respData = SpacesRepository.getFilesAcrossSpaces(
            currentPage,
            searchPageSize,
            null,
            searchPageSize
        )
        return if (respData.isSuccess()) {
            currentPage ++
            respData?.data.let { data ->
                ListData(
                    items = data ?: emptyList(),
                    loading = true,
                    hasMore = respData?.hasMore ?: false
                )
            }
        } else {
            ListData(
                items = emptyList(),
                loading = false,
                hasMore = false
            )
        }
    }

    /**
     * Builds one folder row per SpacesFileSearchResultBean, with the second argument false, and
     * drops any other item type. Default-space folders are then moved to the front of this page,
     * in their original order.
     */
    override fun transformResponse(
        data: ListData,
        isFirst: Boolean
    ): MutableList<Unique> {
        val newListData = ArrayList<Unique>().apply {
            data.items.forEach { item ->
                when(item) {
                    is SpacesFileSearchResultBean -> {
                        add(FolderSelectorItem(item.spaceInfo.toSimpleSpaceInfo(), false))
                    }
                }
            }
        }.toMutableList()
        newListData.filter { ((it as? FolderSelectorItem)?.spaceInfo?.isDefault ?: false) }.also {
            if (it.isNotEmpty()) {
                newListData.removeAll(it)
                //默认空间置顶
                newListData.addAll(0, it)
            }
        }
        // requestPage increments currentPage before this runs, so 2 means the first page was just
        // transformed. Its first row, which is a default space when one exists, is marked
        // selected.
        if (currentPage == 2) {
            newListData.firstOrNull()?.let { (it as? FolderSelectorItem)?.selected = true }
        }
        // Rebuilds the "" cache entry: the first page replaces the list and later pages append to
        // it. pageNum stores currentPage, the next page requestPage will ask for.
        searchCache[""] = (searchCache[""] ?: SearchData()).let {
            SearchData(
                listData = if (isFirst) newListData.toList() else it.listData + newListData.toList(),
                pageNum = currentPage,
                hasMore = data.hasMore
            )
        }
        return newListData
    }
}
