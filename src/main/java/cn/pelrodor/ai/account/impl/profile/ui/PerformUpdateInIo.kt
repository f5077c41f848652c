package cn.pelrodor.ai.account.impl.profile.ui

import app.threading.MainDispatchers
import kotlinx.coroutines.withContext

/**
 * The request runs on the IO dispatcher; the result is shown on the main dispatcher.
 */
suspend fun performUpdateInIo(notificationType: Int, enabled: Boolean) = withContext(MainDispatchers.ioDispatcher) {
    val data = performUpdateRequest(notificationType, enabled)

    withContext(MainDispatchers.mainDispatcher) {
        showUpdateResult(data)
    }

}
