/*
 * Makes one assets path, fixed at construction, available to JavaScript through a promise-based
 * method.
 */
package cn.pelrodor.ai.rn.impl

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

// JS 桥模块，用于传递路径给 JS 层
class DynamicAssetsModule(
    reactContext: ReactApplicationContext,
    private val assetsPath: String
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks this module up by this name.
     */
    override fun getName(): String = "DynamicAssets"

    @ReactMethod
    fun getAssetsPath(promise: Promise) {
        // Always resolves and never rejects, even if the path is empty.
        promise.resolve(assetsPath)
    }
}
