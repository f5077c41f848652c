package cn.pelrodor.ai.common.ui.list

import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class HasMoreHandler(val layout: SmartRefreshLayout) : (Boolean) -> Unit {

    /**
     * Load more is switched before finishLoadMore, so it sees the new hasMore value.
     */
    override fun invoke(hasMore: Boolean) {
        layout.setEnableLoadMore(hasMore)
        layout.finishLoadMore()
    }
}
