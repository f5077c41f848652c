/*
 * Lets React Native JavaScript call the same WebBridgeFactory handlers that web pages use.
 * callNativeMethod finds the registered factory whose bridge name equals methodName, converts the
 * ReadableMap params to a JSON string, and runs the factory's handler with a WebView supplier that
 * yields null. The handler's JsCallResult becomes a map with success, callId and either data or
 * error, and the promise is resolved with it. Failures are resolved rather than rejected, so
 * JavaScript must check the success field.
 */
package cn.pelrodor.ai.rn.impl.jsbridge

import android.util.Log
import android.webkit.WebView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import org.json.JSONObject
import app.registry.ServiceRegistry
import app.web.bridge.WebBridgeFactory

/**
 * App原生能力模块
 */
public class IFlowNativeBridgeModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return MODULE_NAME
    }

    /**
     * 将 JSONObject 转换为 WritableMap
     */
    private fun convertJsonObjectToWritableMap(jsonObject: JSONObject): WritableMap {
        val map = Arguments.createMap()
        // Nested JSONObjects recurse. A JSONArray or JSONObject.NULL falls to the else branch and
        // becomes its text, e.g. "[1,2]" or "null". Long values are widened to double, so integers
        // above 2^53 lose precision.
        jsonObject.keys().forEach { key ->
            when (val value = jsonObject.get(key)) {
                is JSONObject -> map.putMap(key, convertJsonObjectToWritableMap(value))
                is String -> map.putString(key, value)
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Long -> map.putDouble(key, value.toDouble())
                is Double -> map.putDouble(key, value)
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }

    /**
     * 将 ReadableMap 转换为 JSONObject
     */
    private fun convertReadableMapToJson(readableMap: ReadableMap): JSONObject {
        val json = JSONObject()

        // Every number is read with getDouble, whether JS sent an integer or not. Arrays are
        // stored as the ReadableArray's toString() text, so a handler that parses the params finds
        // a string under that key rather than a JSON array.
        readableMap.keySetIterator().let { iterator ->
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                val type = readableMap.getType(key)

                when (type) {
                    com.facebook.react.bridge.ReadableType.Null -> json.put(key, JSONObject.NULL)
                    com.facebook.react.bridge.ReadableType.Boolean -> json.put(key, readableMap.getBoolean(key))
                    com.facebook.react.bridge.ReadableType.Number -> json.put(key, readableMap.getDouble(key))
                    com.facebook.react.bridge.ReadableType.String -> json.put(key, readableMap.getString(key))
                    com.facebook.react.bridge.ReadableType.Map -> {
                        val map = readableMap.getMap(key)!!
                        json.put(key, convertReadableMapToJson(map))
                    }
                    com.facebook.react.bridge.ReadableType.Array -> {
                        val array = readableMap.getArray(key)
                        json.put(key, array?.toString())
                    }
                }
            }
        }

        return json
    }

    /**
     * 创建错误响应
     */
    private fun createErrorResponse(callId: String, error: String): WritableMap {
        return Arguments.createMap().apply {
            putBoolean("success", false)
            putString("callId", callId)
            putString("error", error)
        }
    }

    /**
     * 创建成功响应
     */
    private fun createSuccessResponse(callId: String, data: String?): WritableMap {
        return Arguments.createMap().apply {
            putBoolean("success", true)
            putString("callId", callId)
            // Data that parses as a JSON object is sent as a nested map. Any other text, such as
            // "ok" or a JSON array, makes the JSONObject constructor throw, and the raw string is
            // sent instead. Null data leaves the data key out of the response.
            if (data != null) {
                try {
                    val dataJson = JSONObject(data)
                    putMap("data", convertJsonObjectToWritableMap(dataJson))
                } catch (e: Exception) {
                    putString("data", data)
                }
            }
        }
    }

    /**
     * 调用原生方法
     *
     * @param methodName 方法名（对应 JS 传过来的 methodName）
     * @param param 参数
     * @param callId 调用ID，用于区分不同调用
     * @param promise Promise
     */
    @ReactMethod
    public fun callNativeMethod(
        methodName: String,
        param: ReadableMap?,
        callId: String,
        promise: Promise) {
        Log.d(TAG, "callNativeMethod: $methodName, callId: $callId, params: $param")

        try {
            // 根据 methodName 匹配对应的 WebBridgeFactory 实现（先读取注册表，再遍历其实现）
            ServiceRegistry.instances
            // Only the first factory with a matching name is used, in the order getInstances
            // returns them.
            val bridgeFactory = ServiceRegistry.getInstances(WebBridgeFactory::class.java).asSequence()
                .map { it as WebBridgeFactory }
                .find { it.getBridgeName() == methodName }

            // An unknown method name is reported as a resolved error response, not a promise
            // rejection.
            if (bridgeFactory == null) {
                Log.w(TAG, "JSB method '$methodName' not found")
                promise.resolve(createErrorResponse(callId, "JSB method '$methodName' not found"))
                return
            }

            // 将 ReadableMap 转换为 JSONObject
            val jsonParams = param?.let { convertReadableMapToJson(it) }

            // 创建 WebRequestHandler
            val webRequestHandler = bridgeFactory.provideMethodHandler {

                // Handlers reached from RN never receive a WebView. PreviewAppJsbHandler, for
                // example, then falls back to the top activity.
                null
            }

            // 调用 WebRequestHandler 处理请求
            webRequestHandler.handleData(jsonParams?.toString(), callId)  { result ->
                val response = if (result.success) {
                    // result.data goes through toString() before parsing, so only data whose text
                    // is a JSON object reaches JS as a nested map.
                    val data = result.data
                    createSuccessResponse(callId, data?.toString())
                } else {
                    val error = result.message ?: "Unknown error"
                    createErrorResponse(callId, error)
                }
                // The promise settles only when the handler invokes the callback, so a handler
                // that never calls it leaves the JS promise pending.
                promise.resolve(response)
            }

        } catch (e: Exception) {
            // Exceptions thrown synchronously while finding or running the handler land here and
            // resolve an error response carrying the exception message.
            Log.e(TAG, "Error calling native method: $methodName", e)
            promise.resolve(createErrorResponse(callId, e.message ?: "Unknown error"))
        }
    }

    public companion object {
        private const val TAG = "IFlowNativeBridge"
        const val MODULE_NAME = "iFlowNativeBridge"

        /**
         * The WebView that handlers reached from RN get: there is none, so it is always null.
         */
        @JvmStatic
        fun getCurrentWebView(): WebView? = null
    }
}
