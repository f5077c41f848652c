package cn.pelrodor.ai.common.ui.list

import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class LoadMoreHandler(val layout: SmartRefreshLayout) : (ListViewModel.LoadStatus?) -> Unit {

    override fun invoke(status: ListViewModel.LoadStatus?) {
        // Only load-more results reach finishLoadMore(). Null and every other status are ignored.
        status ?: return
        when (status) {
            ListViewModel.LoadStatus.LOAD_MORE_FAILED, ListViewModel.LoadStatus.LOAD_MORE_SUCCESS -> {
                layout.finishLoadMore()
            }
            else -> {
                // do nothing
            }
        }
    }
}
