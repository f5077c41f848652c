/*
 * Wraps three login endpoints as blocking calls: checking a graphic captcha answer, checking an
 * SMS code, and sending an SMS code. Each method builds a JSON body, posts it with empty extra
 * maps and waits on execute(). It then parses the body, or the error body when there is none, into
 * ResponseData with Gson. Exceptions are printed and swallowed, so a null result can mean a
 * network failure, a parse failure or an empty reply.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import cn.pelrodor.ai.account.login.model.SendCodeResponse
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

object VerifyCodeLoginRepository {

    fun verifyGraphCode(id: String, code: String): ResponseData<String>? {
        val request = JsonObject().apply {
            addProperty("id", id)
            addProperty("answer", code)
        }

        var result: ResponseData<String>? = null
        try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/login/checkGraph",
                mapOf(),
                request,
                mapOf()
            ).execute()

            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // ResponseData<String> rather than a raw type.
            val type = object : TypeToken<ResponseData<String>>() {}.type
            result = NetworkManager.getGson().fromJson(response.body() ?: response.errorBody()?.string(), type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Uses the same id/answer body as verifyGraphCode but posts to the code-check endpoint, and on
     * success its data is LoginData.
     */
    fun verifyCode(id: String, code: String): ResponseData<LoginData>? {
        val request = JsonObject().apply {
            addProperty("id", id)
            addProperty("answer", code)
        }
        var result: ResponseData<LoginData>? = null
        try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/login/checkCode",
                mapOf(),
                request,
                mapOf()
            ).execute()

            val type = object : TypeToken<ResponseData<LoginData>>() {}.type
            result = NetworkManager.getGson().fromJson(response.body() ?: response.errorBody()?.string(), type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun sendVerifyCode(phoneNumber: String, captchaVerifyParam: String): ResponseData<SendCodeResponse>?{
        val request = JsonObject().apply {
            // The region is fixed at 86, so only the number and the captcha parameter vary.
            addProperty("phoneRegion", "86")
            addProperty("phoneNumber", phoneNumber)
            addProperty("captchaVerifyParam", captchaVerifyParam)
        }

        var result: ResponseData<SendCodeResponse>? = null
        try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/login/sendCode",
                mapOf(),
                request,
                mapOf()
            ).execute()

            val type = object : TypeToken<ResponseData<SendCodeResponse>>() {}.type
            result = NetworkManager.getGson().fromJson(response.body() ?: response.errorBody()?.string(), type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
