/*
 * Completes a refresh that starts by scrolling to the top: once scrolling is idle and item 0 is
 * fully visible, it removes itself and starts the fragment's refresh layout. It does nothing when
 * the layout manager is not a LinearLayoutManager.
 */
package cn.pelrodor.ai.discover.impl.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ScrollListener(private val fragment: DiscoverArticleListFragment): RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager
        var firstVisibleItemPosition: Int? = null
        if (manager != null) {
            firstVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition()
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
            (firstVisibleItemPosition != null && firstVisibleItemPosition == 0)) {
            // Removing itself first makes it fire only once per registration.
            recyclerView.removeOnScrollListener(this)

            val refreshLayout = fragment.listViews.refreshLayout.value
            refreshLayout?.autoRefresh()
        }
    }
}
