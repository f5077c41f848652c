/*
 * Forwards start and stop events of an observed lifecycle owner to each registered callback in the
 * public observers list, as onForeground and onBackground, skipping null entries and ignoring
 * every other lifecycle event.
 */
package cn.pelrodor.ai.appcontext

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import appcore.AppLifecycleCallback

class AppLifecycleListener() : DefaultLifecycleObserver {

    val observers = ArrayList<AppLifecycleCallback?>()

    override fun onStart(owner: LifecycleOwner) {
        observers.forEach {
            it?.onForeground(owner)
        }
    }
    override fun onStop(owner: LifecycleOwner) {
        observers.forEach {
            it?.onBackground(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

}
