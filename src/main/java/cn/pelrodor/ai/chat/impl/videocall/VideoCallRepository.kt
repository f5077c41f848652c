package cn.pelrodor.ai.chat.impl.videocall

import cn.pelrodor.ai.chat.impl.videocall.bean.CreateRoomBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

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
     * POST /api/facetime/video/createRoom: the room (RTC token, channel and user) for a call of
     * type "audio" or "video". Any failure gives null, which the caller retries and then reports
     * as REQUESTING_RTC_TOKEN_FAILED.
     */
    fun createRoom(type: String): CreateRoomBean? {
        return try {
            val response = NetworkManager.getHttpRequest()
                .post("/api/facetime/video/createRoom", mapOf("type" to type), JsonObject(), emptyMap())
                .execute()
            NetworkManager.parse<CreateRoomBean>(response, object : TypeToken<CreateRoomBean>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
