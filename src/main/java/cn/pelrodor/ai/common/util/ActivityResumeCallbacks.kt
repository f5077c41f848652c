/*
 * Runs the owner's pending callback when the owner's activity comes back after a pause, then
 * detaches. A pause of that activity arms wasPaused. The next resume of it posts the callback,
 * unregisters the watcher the owner holds and clears the owner's fields. Destruction clears them
 * without running anything.
 */
package cn.pelrodor.ai.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityResumeCallbacks(
    val owner: BatteryOptimizationHelper2,
) : Application.ActivityLifecycleCallbacks {
    var wasPaused = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(resumedActivity: Activity) {
        // Resumes of other activities, and a resume with no pause before it, are ignored.
        if (resumedActivity != owner.activity || !wasPaused) return
        wasPaused = false

        // Read before the fields are cleared below, so the posted block still holds it.
        val pending = owner.pendingCallback
        owner.activity.window.decorView.post {
            pending?.let { callback ->
                callback.invoke(null)
            }
        }

        owner.lifecycleCallbacks?.let { owner.activity.application.unregisterActivityLifecycleCallbacks(it) }
        owner.lifecycleCallbacks = null
        owner.pendingCallback = null
    }

    override fun onActivityPaused(pausedActivity: Activity) {
        if (pausedActivity == owner.activity) wasPaused = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityDestroyed(destroyedActivity: Activity) {
        if (destroyedActivity == owner.activity) {
            owner.lifecycleCallbacks?.let { owner.activity.application.unregisterActivityLifecycleCallbacks(it) }
            owner.lifecycleCallbacks = null
            owner.pendingCallback = null
        }
    }
}
