package cn.pelrodor.ai.account.impl.profile

import android.graphics.Bitmap

import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

object ProfileRepository {

    internal fun activateSubscription(code: String): ResponseData<*>? {
        val params = mapOf("activateCode" to code)
        val json = JsonObject()
        val map = emptyMap<String, String>()
        // Any exception is logged and returned as null instead of propagating.
        return try {
            val response =
                NetworkManager.getHttpRequest().post("/api/subscribe/activate", params, json, map).execute()
            // Falls back to the error body so a failed request can still yield its server code and
            // message.
            NetworkManager.getGson().fromJson<ResponseData<*>?>(response.body() ?: response.errorBody()?.string(), object : TypeToken<ResponseData<Boolean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    internal fun queryUserInfo(): ResponseData<*>? {
        val request = HashMap<String, Any>().apply {
            // The access token travels as a query parameter, stringified like every other value.
            this["access_token"] = AccountRepo.localToken
        }
        return try {
            val response = NetworkManager.getHttpRequest().get("/api/login/userInfo", request.mapValues { it.value.toString() }).execute()
            NetworkManager.getGson().fromJson<ResponseData<UserProfileBean>?>(response.body(), object : TypeToken<ResponseData<UserProfileBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    internal fun updateUserNotificationSettings(
        likeCollectNotify: Int? = null,
        commentNotify: Int? = null,
        auditNotify: Int? = null,
        advancedModeNotify: Int? = null,
        emailNotify: Int? = null,
        messageNotify: Int? = null,
        codeNotify: Int? = null
    ): ResponseData<*>? {
        // Only non-null arguments are added, so omitted settings are left out of the body; with no
        // arguments the body is an empty object.
        val json = JsonObject().apply {
            likeCollectNotify?.let { addProperty("likeCollectNotify", it) }
            commentNotify?.let { addProperty("commentNotify", it) }
            auditNotify?.let { addProperty("auditNotify", it) }
            advancedModeNotify?.let { addProperty("advancedModeNotify", it) }
            emailNotify?.let { addProperty("emailNotify", it) }
            messageNotify?.let { addProperty("messageNotify", it) }
            codeNotify?.let { addProperty("codeNotify", it) }
        }
        val params = emptyMap<String, Any>()
        val map = emptyMap<String, String>()
        return try {
            val response =
                NetworkManager.getHttpRequest().post("/api/community/userSettings", params.mapValues { it.value.toString() }, json, map).execute()
            // Parses the error body when there is no success body, so server-side failures still
            // return a ResponseData.
            NetworkManager.getGson().fromJson<ResponseData<Any>?>(response.body() ?: response.errorBody()?.string(), object : TypeToken<ResponseData<Any>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Saving the nickname and avatar: the request path is missing from this tree, so nothing is
     * sent and the result is null (a failure for the caller).
     */
    internal fun updateUserProfile(name: String, avatarUrl: String): ResponseData<*>? {
        return null
    }

    /**
     * Uploading the avatar (PNG, BitmapRequestBody): the request path is missing from this tree,
     * so nothing is sent and the result is null (a failure for the caller).
     */
    internal fun uploadAvatarImage(bitmap: Bitmap): ResponseData<String>? {
        return null
    }
}
