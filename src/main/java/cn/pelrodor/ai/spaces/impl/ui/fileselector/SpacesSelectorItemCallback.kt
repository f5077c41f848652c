/*
 * Dispatches a fragment callback by index to the shared view model: index 0 loads the files of the
 * folder item's space, and any other index loads the next page for a load-more item.
 */
package cn.pelrodor.ai.spaces.impl.ui.fileselector

import spaces.adapter.FolderSelectorAdapter
import spaces.adapter.LoadMoreAdapter

/**
 * A lambda class for the fragment listener
 */
class SpacesSelectorItemCallback(
    private val fragment: SpacesSelectorListFragment,
    private val index: Int
): (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (index) {
            0 -> {
                val item = data as FolderSelectorAdapter.FolderSelectorItem
                fragment.getSharedViewModel().loadFiles(item.spaceId, item)
            }
            else -> {
                val item = data as LoadMoreAdapter.LoadMoreItem
                fragment.getSharedViewModel().loadMoreFiles(item)
            }
        }
    }
}
