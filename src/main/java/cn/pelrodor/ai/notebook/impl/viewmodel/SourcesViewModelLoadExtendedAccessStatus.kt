/*
 * Fetches the extended access status response on the IO dispatcher, then passes its data to the
 * optional callback, or null when the response is null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.notebook.impl.data.model.ExtendedAccessStatusBean
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun SourcesViewModel.loadExtendedAccessStatus(
    onResult: ((ExtendedAccessStatusBean?) -> Unit)?
) {
    val resp = withContext(MainDispatchers.ioDispatcher) {
        loadExtendedAccessStatusResp()
    }
    // The callback runs in the caller's coroutine context after withContext returns.
    onResult?.invoke(resp?.data)
}
