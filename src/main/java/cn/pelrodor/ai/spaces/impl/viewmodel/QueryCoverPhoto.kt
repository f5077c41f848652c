/*
 * Fetches a space item's cover photo on the IO dispatcher and discards both the result and any
 * ordinary error.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import cn.pelrodor.ai.spaces.impl.SpacesRepository
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.threading.MainDispatchers

internal suspend fun queryCoverPhoto(spaceId: String, contentId: String) {
    try {
        withContext(MainDispatchers.ioDispatcher) {
            SpacesRepository.getCoverPhoto(spaceId, contentId)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Failures are ignored.
    }
}
