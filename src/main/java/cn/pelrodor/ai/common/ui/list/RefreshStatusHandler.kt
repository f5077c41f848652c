/*
 * Ends the layout's refresh only on a refresh success or refresh failure status. Other statuses
 * and null are ignored.
 */
package cn.pelrodor.ai.common.ui.list

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlin.math.pow

/**
 * 刷新成功或失败时以很长的延迟结束刷新
 */
class RefreshStatusHandler(
    private val refreshLayout: SmartRefreshLayout
) : (ListViewModel.LoadStatus?) -> Unit {

    override fun invoke(status: ListViewModel.LoadStatus?) {
        if (status == ListViewModel.LoadStatus.REFRESH_SUCCESS || status == ListViewModel.LoadStatus.REFRESH_FAILED) {
            // 2.0 to the power 16 is 65536. Times 450 gives 29,491,200, which is passed as the
            // delay with success set to true.
            refreshLayout.finishRefresh(2.0.pow(16.0).toInt() * 450, true, false)
        }
    }

}
