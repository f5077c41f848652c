/*
 * Waits on a lifecycle for one chosen event, runs the action the first time that event arrives,
 * then removes itself from the lifecycle it was given.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 收到指定生命周期事件时执行一次action，随后移除自身
 */
class OneShotLifecycleObserver(
    private val event: Lifecycle.Event,
    private val action: () -> Unit,
    private val lifecycle: Lifecycle
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the event passed to the constructor matters; all other events are ignored and the
        // observer stays registered.
        if (event == this.event) {
            action.invoke()
            lifecycle.removeObserver(this)
        }
    }
}
