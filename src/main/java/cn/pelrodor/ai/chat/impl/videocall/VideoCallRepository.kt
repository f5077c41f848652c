package cn.pelrodor.ai.chat.impl.videocall

import cn.pelrodor.ai.chat.impl.videocall.bean.CreateRoomBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

/**
 * Requests of the voice/video call. Both run on the caller's (IO) dispatcher.
 */
internal object VideoCallRepository {

    /**
     * GET /api/facetime/video/check: data is true when this user may make video calls. Any
     * failure gives null, which the caller counts as "not allowed".
     */
    fun checkVideoCallPermission(): ResponseData<Boolean>? {
        return try {
            NetworkManager.httpGet<Boolean>("/api/facetime/video/check")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The room (RTC token, channel and user) for a call of type "audio" or "video". The program
     * holds no request for it (its backend path is unknown), so there is never a room: null, which
     * the caller retries and then reports as REQUESTING_RTC_TOKEN_FAILED.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createRoom(type: String): CreateRoomBean? = null
}
