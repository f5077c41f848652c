/*
 * Two hooks to which LifecycleDispatcher forwards start and stop events.
 */
package app.core

import androidx.lifecycle.LifecycleOwner

interface LifecycleCallbacks {
    fun start2(lifecycleOwner: LifecycleOwner)
    fun stop(lifecycleOwner: LifecycleOwner)
}
