/*
 * A lifecycle observer that runs an action when the chosen event arrives. Because oneShot is fixed
 * to true, it then removes itself from the lifecycle passed in.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class WhenStateObserver(
    private val event: Lifecycle.Event,
    private val action: () -> Unit,
    private val lifecycle: Lifecycle
) : LifecycleEventObserver {
    private val oneShot: Boolean = true

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == this.event) {
            action()
            if (oneShot) lifecycle.removeObserver(this)
        }
    }
}
