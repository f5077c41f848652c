package cn.pelrodor.ai.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appevent.AppShowEvent
import org.greenrobot.eventbus.EventBus
import java.util.Stack

object ActivityStack {
    val activityStack = Stack<Activity>()
    val lifecycleCallbacks = ActivityCounterCallbacks()

    fun getTopActivity(): Activity? =
        if (activityStack.isEmpty()) null else activityStack.lastElement()

    fun hasSingleActivity(): Boolean = activityStack.size == 1

    class ActivityCounterCallbacks : Application.ActivityLifecycleCallbacks {
        var startedCount = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            // The first started screen brings the app to the foreground; posted, so that screen's
            // fragments are attached when it is told, and sticky, so a screen opened after it
            // (home after the splash) is told too.
            if (startedCount == 1) MainThread.mainHandler.post { EventBus.getDefault().postSticky(AppShowEvent()) }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            startedCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activityStack.firstOrNull { it == activity }?.let { activityStack.remove(it) }
        }
    }
}
