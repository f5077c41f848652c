package cn.pelrodor.ai.common.ui.list

import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class HasMoreHandler(val layout: SmartRefreshLayout) : (Boolean) -> Unit {

    /**
     * Both flags are set before l(), so it sees the new hasMore value.
     */
    override fun invoke(hasMore: Boolean) {
        layout.V = true
        layout.C = hasMore
        layout.l()
    }
}
