/*
 * Holds the account's stored state and its login-related server calls in one singleton. Token,
 * uid, profile and benefits are kept through delegates over a multi-process MMKV store. Each
 * request method calls NetworkManager.client and returns the parsed ResponseData directly, which
 * may be null. deleteAccount sends the current localToken, so a token must be stored before it is
 * called.
 */
package cn.pelrodor.ai.account

import cn.pelrodor.ai.account.impl.bean.UserBenefitBean
import cn.pelrodor.ai.account.impl.bean.UserProfileBean
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import storage.MmkvObject
import storage.MmkvPrimitive

object AccountRepo {

    /**
     * MULTI_PROCESS_MODE lets other processes of the app open the same "account_repo" store, so
     * the delegated values below are shared across them.
     */
    private val mmkv: MMKV = MMKV.mmkvWithID("account_repo", MMKV.MULTI_PROCESS_MODE)

    var localToken: String by MmkvPrimitive(String::class, mmkv, "local_token", "")
    var userProfile by MmkvObject(UserProfileBean::class, mmkv, "user_profile")
    var userBenefits by MmkvObject(UserBenefitBean::class, mmkv, "user_benefits")
    var uid: String by MmkvPrimitive(String::class, mmkv, "uid", "")

    fun checkLogin(): ResponseData<*>? {
        val rsp = NetworkManager.client.get("/api/login/check", mapOf(), object : TypeToken<ResponseData<*>>() {})
        return rsp
    }

    /**
     * The token goes as a request parameter with an empty JSON body. The payload is parsed as
     * LoginData but returned as a star-projected ResponseData.
     */
    fun oneClickLogin(token: String): ResponseData<*>? {
        return NetworkManager.client.post("/api/login/oneClickLogin", mapOf("token" to token), JsonObject(), object : TypeToken<ResponseData<LoginData>>() {})
    }
    fun deleteAccount(): ResponseData<Any>? {
        return NetworkManager.client.get(
            api = "/api/login/deregister",
            params = mapOf(
                "access_token" to localToken
            ),
            type = object : TypeToken<ResponseData<Any>>() {}
        )
    }

    fun activateSubscription(code: String): ResponseData<*>? {
        // The payload is parsed as a nullable Boolean, but callers only see ResponseData<*> and
        // must cast to read it.
        return NetworkManager.client.post("/api/subscribe/activate", mapOf("activateCode" to code), JsonObject(), object : TypeToken<ResponseData<Boolean?>>() {})
    }
}
