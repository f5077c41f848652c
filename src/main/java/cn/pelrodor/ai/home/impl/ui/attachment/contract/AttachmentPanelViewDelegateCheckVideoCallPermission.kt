package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.common.util.setValueSafely
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import threading.AppDispatchers

/**
 * Runs the request on the calling dispatcher, then sets the result on the main dispatcher.
 */
internal suspend fun AttachmentPanelViewDelegate.checkVideoCallPermission() {
    // Any failure counts as "video call not allowed"
    val response = try {
        try {
            NetworkManager.getHttpRequest().get("/api/facetime/video/check", emptyMap())
                .execute()
                .body()
                .let<String?, ResponseData<Boolean>> {
                    NetworkManager.getGson().fromJson<ResponseData<Boolean>>(
                        it,
                        object : TypeToken<ResponseData<Boolean>>() {}.type
                    )
                }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } catch (e: Exception) {
        null
    }
    // A missing response or null data counts as false, the same as an explicit false.
    videoCallAllowed = response?.data == true
    withContext(AppDispatchers.main) {
        if (videoCallAllowed) {
            val items = model.attachmentContract.attachmentItems.value
            // Stops the item being added twice when this check runs more than once.
            if (items == null || !items.contains(item)) {
                val liveData = model.attachmentContract.attachmentItems
                liveData.setValueSafely(liveData.value?.apply { add(item) })
            }
        }
        // Cleared whether or not video calls are allowed.
        isChecking = false
    }
}
