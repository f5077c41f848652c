/*
 * Holds a React context, a new SoftInputState and the current activity's soft input mode, read
 * once at construction.
 */
package app.ui

import com.facebook.react.bridge.ReactApplicationContext
import softinput.SoftInputState

class SoftInputHelper(@JvmField val reactContext: ReactApplicationContext) {

    @JvmField
    val helper = SoftInputState()

    // Captured once, when the helper is created
    @JvmField
    val softInputMode : Int = run {
        // Stays 0 when there is no current activity or window.
        var mode = 0
        reactContext.currentActivity?.let {
            mode = it.window?.attributes?.softInputMode ?: 0
        }
        mode
    }
}
