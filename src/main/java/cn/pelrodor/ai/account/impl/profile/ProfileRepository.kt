/*
 * Wraps the account profile requests: subscription activation, user info, reading and writing
 * notification settings, saving the profile, and uploading an avatar. Each method builds its query
 * map and JSON body or multipart part, calls execute(), and so waits for the reply on the caller's
 * thread. It then parses the body into a ResponseData through a TypeToken. Any exception is
 * printed and returned as null, so callers must treat null as failure. The avatar flow takes two
 * calls in order: uploadAvatarImage returns the stored URL, and updateUserProfile saves it.
 */
package cn.pelrodor.ai.account.impl.profile

import android.graphics.Bitmap

import cn.pelrodor.ai.account.UpdateUserProfileResponseType
import cn.pelrodor.ai.account.UploadAvatarImageResponseType
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import app.flags.ViewFlags
import okhttp3.MultipartBody

object ProfileRepository {

    internal fun activateSubscription(code: String): ResponseData<*>? {
        // The activation code goes in the parameter map, while the JSON body stays empty.
        val params = mapOf("activateCode" to code)
        val json = JsonObject()
        val map = emptyMap<String, String>()
        return try {
            val response =
                NetworkManager.getHttpRequest().post("/api/subscribe/activate", params, json, map).execute()
            // If the body is null, the error body text is parsed instead, so a server rejection
            // still becomes a ResponseData holding the server's fields. Its data is typed as
            // Boolean.
            NetworkManager.getGson().fromJson<ResponseData<*>?>(response.body() ?: response.errorBody()?.string(), object : TypeToken<ResponseData<Boolean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    internal fun queryUserInfo(): ResponseData<*>? {
        val request = HashMap<String, Any>().apply {
            // Identifies the user only by the stored local token, sent as the access_token
            // parameter.
            this["access_token"] = AccountRepo.localToken
        }
        return try {
            val response = NetworkManager.getHttpRequest().get("/api/login/userInfo", request.mapValues { it.value.toString() }).execute()
            // The data is typed as UserProfileBean, although the method's declared return stays
            // ResponseData<*>.
            NetworkManager.getGson().fromJson<ResponseData<UserProfileBean>?>(response.body(), object : TypeToken<ResponseData<UserProfileBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * All parameters default to null, so a caller sends only the settings it changes.
     */
    internal fun updateUserNotificationSettings(
        likeCollectNotify: Int? = null,
        commentNotify: Int? = null,
        auditNotify: Int? = null,
        advancedModeNotify: Int? = null,
        emailNotify: Int? = null,
        messageNotify: Int? = null,
        codeNotify: Int? = null
    ): ResponseData<*>? {
        val json = JsonObject().apply {
            // Only non-null arguments become properties: a call with emailNotify = 0 sends
            // {"emailNotify":0}, and a call with no arguments sends {}.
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
            // Like activateSubscription, it falls back to the error body text so a rejected update
            // is still parsed. The data is typed as Any.
            NetworkManager.getGson().fromJson<ResponseData<Any>?>(response.body() ?: response.errorBody()?.string(), object : TypeToken<ResponseData<Any>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * The notification settings the server holds, field name (messageNotify, emailNotify, ...) to
     * 1 (on) or 0 (off), the same fields updateUserNotificationSettings sends.
     */
    internal fun queryUserNotificationSettings(): ResponseData<Map<String, Int>>? {
        val params = emptyMap<String, Any>()
        return try {
            val response =
                NetworkManager.getHttpRequest().get("/api/community/queryUserSettings", params.mapValues { it.value.toString() }).execute()
            // Unlike the methods above, it parses through NetworkManager.parse with the raw
            // response instead of a body string.
            NetworkManager.parse<ResponseData<Map<String, Int>>?>(response, object : TypeToken<ResponseData<Map<String, Int>>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Saves the nickname and the avatar URL (an empty URL keeps the avatar the server has); the
     * data is the saved profile.
     */
    internal fun updateUserProfile(name: String, avatarUrl: String): ResponseData<*>? {
        // Both properties are always sent, so passing an empty avatarUrl is how the caller keeps
        // the current avatar.
        val json = JsonObject().apply {
            addProperty("nickname", name)
            addProperty("avatar", avatarUrl)
        }
        val params = emptyMap<String, Any>()
        val map = emptyMap<String, String>()
        return try {
            val response =
                NetworkManager.getHttpRequest().post("/api/login/updateUserInfo", params.mapValues { it.value.toString() }, json, map).execute()
            NetworkManager.parse<ResponseData<*>?>(response, UpdateUserProfileResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Uploads the avatar as a PNG (BitmapRequestBody); the data is the URL of the stored image,
     * which updateUserProfile then saves.
     */
    internal fun uploadAvatarImage(bitmap: Bitmap): ResponseData<String>? {
        // The server receives the image under the form field "file" with the file name
        // "avatar.png".
        val part = MultipartBody.Part.createFormData("file", "avatar.png", BitmapRequestBody(bitmap))
        val map = emptyMap<String, String>()
        return try {
            val response = NetworkManager.getHttpRequest()
                .postMultiPart("/api/login/uploadAvatar", map, emptyMap(), ViewFlags(), emptyMap(), part).execute()
            NetworkManager.parse<ResponseData<String>?>(response, UploadAvatarImageResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
