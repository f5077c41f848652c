/*
 * Adapts a WebView ValueCallback to a lambda; a null value throws before the lambda runs.
 */
package cn.pelrodor.ai.common.util

import android.webkit.ValueCallback

/**
 * WebView 返回值回调
 */
class StringValueCallback(private val callback: (String) -> Unit) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        callback(value!!)
    }
}
