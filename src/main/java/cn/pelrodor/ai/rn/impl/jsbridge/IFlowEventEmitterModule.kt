/*
 * Pushes native-originated events to the React Native JavaScript side through the device event
 * emitter. Construction stores the module in the companion's instance, so other native code can
 * reach the most recently created module and call emitEvent. emitEvent wraps a method name, a
 * converted parameter map and a call id into one payload and emits it under EVENT_NAME.
 */
package cn.pelrodor.ai.rn.impl.jsbridge

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Native 事件发射器
 *
 * 供 Native 代码发送事件给前端
 */
public class IFlowEventEmitterModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Each new module overwrites instance, so after a React context is recreated only the newest
     * module is reachable through it.
     */
    init{
        instance = this
    }
    /**
     * 将 Map<String, Any?> 转换为 WritableMap
     */
    private fun mapToWritableMap(data: Map<String, Any?>): WritableMap {
        val map = Arguments.createMap()
        // Only null, Boolean, Int, Double, String and nested Map values keep their type. Anything
        // else is sent as its toString() text: a Long 5L arrives as the string "5", and a List
        // arrives as its printed form.
        data.forEach { (key, value) ->
            when (value) {
                null -> map.putNull(key)
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Double -> map.putDouble(key, value)
                is String -> map.putString(key, value)
                is Map<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    val nestedMap = value as? Map<String, Any?>
                    map.putMap(key, mapToWritableMap(nestedMap ?: emptyMap()))
                }
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }
    override fun getName(): String {
        return MODULE_NAME
    }

    /**
     * 发送事件到前端
     *
     * @param methodName 调用类型
     * @param params 事件参数数据（Map 类型）
     * @param callId 调用ID，用于区分不同调用，如果不传则自动生成
     */
    fun emitEvent(methodName: String, params: Map<String, Any?>?, callId: String?) {
        try {
            // Without an active React instance the event is dropped after a warning, and nothing
            // is queued for later delivery.
            if (!reactContext.hasActiveReactInstance()) {
                Log.w(TAG, "React instance not active, cannot send event: $methodName")
                return
            }

            val event = Arguments.createMap().apply {
                putString("methodName", methodName)
                putMap("params", mapToWritableMap(params ?: emptyMap()))
                // A missing callId becomes "event_" followed by the current epoch milliseconds.
                putString("callId", callId ?: "event_${System.currentTimeMillis()}")
            }

            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(EVENT_NAME, event)

            Log.d(TAG, "Event sent: $methodName, callId: $callId")
        } catch (e: Exception) {
            // Failures are only logged, so callers of emitEvent never see an exception.
            Log.e(TAG, "Error sending event: $methodName", e)
        }
    }

    public companion object {
        private const val TAG = "IFlowEventEmitter"
        const val MODULE_NAME = "iFlowEventEmitter"
        const val EVENT_NAME = "iFlowNativeCall"
        var instance: IFlowEventEmitterModule? = null
    }

}
