/*
 * Drives floating window visibility from activity lifecycle events. Start and stop move
 * ActivityTracker.activityCount up and down, so a count of zero means the app went to the
 * background. Resume records the current activity and reapplies each window's show pattern. Stop
 * animates out windows bound to a finishing activity's token and applies the background rules once
 * no started activity remains.
 */
package floating2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View

import cn.pelrodor.ai.common.ui.view.floating.enums.ShowPattern

import ui.floating.FloatWindowManager

import java.lang.ref.WeakReference

class FloatingLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * Paired with the decrement in onActivityStopped; this count is the only foreground signal
     * used here.
     */
    override fun onActivityStarted(activity: Activity) {
        ActivityTracker.activityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        // The weak reference lets a destroyed activity be collected.
        ActivityTracker.currentActivity?.clear()
        ActivityTracker.currentActivity = WeakReference(activity)

        FloatWindowManager.windows.forEach { (viewKey, window) ->
            val parameters = window.config
            when (parameters.showPattern) {
                ShowPattern.CURRENT_ACTIVITY -> {
                    // 当前界面，切换界面时不做处理
                }
                // Windows meant only for the background are hidden whenever any activity resumes.
                ShowPattern.BACKGROUND -> {
                    ActivityTracker.setFloatingVisible(viewKey, false)
                }
                else -> {
                    // Other patterns show the window unless this activity's class name is in
                    // filterSet. Windows whose needShow is false are left untouched.
                    if (parameters.needShow) {
                        val activityName = activity.componentName.className
                        ActivityTracker.setFloatingVisible(viewKey, !parameters.filterSet.contains(activityName))
                    }
                }
            }

        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        ActivityTracker.activityCount--
        if (activity.isFinishing || ActivityTracker.activityCount <= 0) {
            FloatWindowManager.windows.forEach { (viewKey, window) ->
                if (activity.isFinishing && window.params.token != null
                    && window.params.token == activity.window?.decorView?.windowToken
                ) {
                    // The null check on the token keeps a token-less window from matching a null
                    // decor token.
                    FloatWindowManager.animateWindow(viewKey, true)
                }

                val parameters = window.config
                // Zero or fewer started activities means the app is in the background.
                if (ActivityTracker.activityCount <= 0) {
                    when (parameters.showPattern) {
                        ShowPattern.CURRENT_ACTIVITY -> {
                            // 当前界面，前后台切换不做处理
                        }
                        ShowPattern.FOREGROUND -> {
                            // 仅前台显示，切换至后台时隐藏
                            FloatWindowManager.findWindow(viewKey)
                                ?.setVisible(View.GONE, FloatWindowManager.windows[viewKey]?.config?.needShow ?: true)
                        }
                        else -> {
                            if (parameters.needShow) {
                                // 切换至后台默认显示浮窗
                                FloatWindowManager.findWindow(viewKey)
                                    ?.setVisible(View.VISIBLE, FloatWindowManager.windows[viewKey]?.config?.needShow ?: true)
                            } else {
                                // 未开启显示时，切换至后台隐藏
                                FloatWindowManager.findWindow(viewKey)
                                    ?.setVisible(View.GONE, FloatWindowManager.windows[viewKey]?.config?.needShow ?: true)
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
