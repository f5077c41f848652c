/*
 * Adds credentials to every outgoing OkHttp request: a Cookie header taken from the web
 * navigator's user name, and a bearer Authorization header taken from the login state store. Both
 * values are looked up again for each request.
 */
package cn.pelrodor.ai.account.impl.account

import cn.pelrodor.ai.account.api.AccountApi

import okhttp3.Interceptor
import okhttp3.Response

import app.registry.ServiceRegistry

import web.bridge.WebNavigator

class AuthTokenInterceptor : Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // 注入 Cookie
        ServiceRegistry.firstOf(WebNavigator::class.java).getUserName()?.let {
            requestBuilder.header("Cookie", it)
        }
        // 注入 token
        val token = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getToken() ?: ""
        if (token.isNotEmpty()) {
            // header() replaces any existing value, and a null or empty token leaves the request
            // without an Authorization header.
            requestBuilder.header("Authorization", "Bearer $token")
        }
        return chain.proceed(requestBuilder.build())
    }
}
