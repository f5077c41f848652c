/*
 * Asks the server whether video calls are allowed, stores the answer in videoCallAllowed, and when
 * allowed adds videoCallItem to the attachment list. The request and parsing run on the caller's
 * context, while the list update and the clearing of checkingVideoCall run together on the main
 * dispatcher, so checkingVideoCall turns false only after the item is in place.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun AttachmentPanelViewDelegate.loadVideoCallPermission() {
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
    // A null response, null data or a false value all leave videoCallAllowed false.
    videoCallAllowed = response?.data == true
    withContext(MainDispatchers.mainDispatcher) {
        if (videoCallAllowed) {
            val items = model.attachmentContract.attachmentItems.value
            // The contains check stops a repeated check from adding the item twice.
            if (items == null || !items.contains(videoCallItem)) {
                val liveData = model.attachmentContract.attachmentItems
                liveData.postOrSetValue(liveData.value?.apply { add(videoCallItem) })
            }
        }
        checkingVideoCall = false
    }
}
