package cn.pelrodor.ai.common.util

import android.content.Context
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

/**
 * Opens the privacy policy (WebNavigator.getSessionKey(true)) in the app's web page.
 */
fun openPrivacyPolicy(context: Context) {
    val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
    navigator.openWebPage(context, navigator.getSessionKey(true), "隐私政策", true, null)
}

/**
 * Opens the user agreement (WebNavigator.getSessionKey(false)) in the app's web page.
 */
fun openUserAgreement(context: Context) {
    val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
    navigator.openWebPage(context, navigator.getSessionKey(false), "用户服务协议", true, null)
}
