package appcore

import androidx.lifecycle.LifecycleOwner

/** Told when the app (the process lifecycle, via AppLifecycleListener) comes to or leaves the foreground. */
interface AppLifecycleCallback {
    fun onForeground(owner: LifecycleOwner)
    fun onBackground(owner: LifecycleOwner)
}
