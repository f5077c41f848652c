/*
 * Two helpers for sending data to JavaScript. dispatchEvent looks up the event dispatcher for a
 * view tag, and emitDeviceEvent emits a named event through RCTDeviceEventEmitter. Both do nothing
 * when the context or a looked-up object is null.
 */
package editor.cursor

import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event

internal fun dispatchEvent(reactContext: ThemedReactContext, tag: Int, event: Event<*>) {
  val eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, tag)
  eventDispatcher?.dispatchEvent(event)
}

internal fun emitDeviceEvent(
  reactContext: ThemedReactContext?,
  event: String,
  data: WritableMap?
) {
  reactContext
    ?.reactApplicationContext
    ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    ?.emit(event, data)
}
