package cn.pelrodor.ai.common.ui.list

/**
 * How a LoadMoreAdapter reports to its list model (ListViewModel): a load the user asked for
 * (REFRESH reloads from the first page) and a load-more row that came into view.
 */
interface LoadMoreCallback {
    fun onLoadMoreRequested(status: ListViewModel.LoadStatus)

    fun onLoadMoreVisible(status: ListViewModel.LoadStatus)
}
