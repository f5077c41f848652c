/*
 * Loads a Config stored under the key "hotList" and reports its hot list through nullable
 * callbacks, which run on the main dispatcher.
 */
package cn.pelrodor.ai.share.impl.viewmodel

import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.api.model.HotListItem
import cn.pelrodor.ai.network.model.isSuccess
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import app.util.DebugLog

class HotListViewModel {
    suspend fun getHotList(
        onSuccess: ((List<HotListItem>) -> Unit)?,
        onFailure: (() -> Unit)?
    ) {
        // This load runs in the caller's context; only the callbacks switch to main.
        val list = DebugLog.load<Config>("hotList")
        withContext(MainDispatchers.mainDispatcher) {
            val hotList = list?.data?.hotList
            // A null config, a failed status, null data, or an empty list all lead to onFailure.
            if (list != null && list.isSuccess() && hotList?.isNotEmpty() == true) {
                onSuccess?.invoke(hotList)
            } else {
                onFailure?.invoke()
            }
        }
    }
}
