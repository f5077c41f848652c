/*
 * Forwards a lifecycle owner's onStart and onStop to every non-null entry in observers, in list
 * order; null entries are skipped.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleDispatcher : DefaultLifecycleObserver {
    val observers = ArrayList<LifecycleCallbacks?>()

    override fun onStart(owner: LifecycleOwner) {
        for (callback in observers) {
            callback?.start2(owner)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        for (callback in observers) {
            callback?.stop(owner)
        }
    }
}
