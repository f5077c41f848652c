/*
 * Clears the app badge whenever any activity resumes, by zeroing BadgeHelper's shared count and
 * redrawing it. All other lifecycle events are ignored.
 */
package cn.pelrodor.ai.router.impl.push

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.pelrodor.ai.common.util.BadgeHelper

/**
 * 监听app切前台
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // 清除角标
        BadgeHelper.badgeCount = 0
        BadgeHelper.updateBadge()
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
