/*
 * Runs a notification-setting update on the IO dispatcher, then switches to the main dispatcher so
 * that showUpdateResult shows its toast from the UI thread.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import cn.pelrodor.ai.network.model.ResponseData

import app.threading.MainDispatchers
import kotlinx.coroutines.withContext

suspend fun performUpdateInIo(notificationType: Int, enabled: Boolean) = withContext(MainDispatchers.ioDispatcher) {
    val data = performUpdateRequest(notificationType, enabled)

    withContext(MainDispatchers.mainDispatcher) {
        @Suppress("UNCHECKED_CAST")
        showUpdateResult(data as ResponseData<Any>?)
    }

}
