/*
 * React Native module named "RNAuthModule" that gives JavaScript the current account userId. The
 * ID is offered both as an initialToken constant and through a getToken promise.
 */
package cn.pelrodor.ai.rn.impl.apikey

import cn.pelrodor.ai.account.api.AccountApi
import app.registry.ServiceRegistry
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class RNAuthModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return MODULE_NAME
    }
    companion object {
        private const val MODULE_NAME = "RNAuthModule"
    }

    override fun getConstants(): MutableMap<String, Any> {
        val constants = HashMap<String, Any>()

        // 1. Get User Token
        // Assuming AccountApi.userId returns String? or null
        val token = if (ServiceRegistry.firstOf(AccountApi::class.java).userId != null) ServiceRegistry.firstOf(AccountApi::class.java).userId else null

        // A null userId is stored as "" because the constants map does not allow null values.
        constants["initialToken"] = token ?: ""

        return constants
    }



    @ReactMethod
    fun getToken(promise: Promise) {
        try {
            val token = if (ServiceRegistry.firstOf(AccountApi::class.java).userId != null)ServiceRegistry.firstOf(AccountApi::class.java).userId else null
            promise.resolve(token)
        } catch (e: Exception) {
            promise.reject("GET_TOKEN_ERROR", "Failed to get user token", e)
        }
    }
}
