/*
 * Holds the persisted account fields in one MMKV store and performs the login and deregistration
 * requests. Each property reads and writes its own key through a preference delegate, so values
 * survive restarts and are shared by every caller of this object. Both network methods parse a
 * ResponseData envelope with Gson and return null when anything throws.
 */
package cn.pelrodor.ai.account.impl.account

import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import preference.LongPreferenceProperty
import preference.ObjectPreferenceProperty

object AccountRepo {
    // 账号数据存储，多进程模式
    private val repo: MMKV = MMKV.mmkvWithID("account_repo", 2)

    /**
     * The keys are local_token, user_profile, api_key and uid; the string fields pass an empty
     * string as their default argument, and userProfile is nullable.
     */
    var localToken: String by LongPreferenceProperty(String::class, repo, "local_token", "")
    var userProfile: UserProfileBean? by ObjectPreferenceProperty(UserProfileBean::class, repo, "user_profile")
    var apiKey: String by LongPreferenceProperty(String::class, repo, "api_key", "")
    var uid: String by LongPreferenceProperty(String::class, repo, "uid", "")


    fun oneClickLogin(token: String): ResponseData<LoginData>? {
        val params = mapOf("token" to token)
        var loginData: ResponseData<LoginData>? = null
        try {
            val json = JsonObject()
            val headers = mapOf<String, String>()
            val call = NetworkManager.getHttpRequest()
                .post("/api/login/oneClickLogin", params, json, headers)
            // The call is executed before the method returns, so the caller waits for the whole
            // network round trip.
            val response = call.execute()
            // When body is null the error body string is parsed instead, so a server error
            // envelope still reaches the caller as ResponseData.
            val json1 = response.body() ?: response.errorBody()?.string()
            loginData = NetworkManager.getGson().fromJson(json1, object : TypeToken<ResponseData<LoginData>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return loginData
    }

    fun deleteAccount(): ResponseData<Any>? {
        // The currently stored token is sent as access_token, so the method acts on whichever
        // account is saved at the time of the call.
        val params = mapOf("access_token" to localToken)
        try {
            val call = NetworkManager.getHttpRequest().get("/api/login/deregister", params)
            val response = call.execute()
            // Only the success body is parsed here, not the error body.
            val json = response.body()
            return NetworkManager.getGson().fromJson<ResponseData<Any>>(json, object : TypeToken<ResponseData<Any>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
