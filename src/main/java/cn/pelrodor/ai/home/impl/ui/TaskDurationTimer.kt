/*
 * Counts whole seconds since the fragment's lastTimeMillis and posts the formatted hint to the
 * main thread each second, until the coroutine scope is cancelled.
 */
package cn.pelrodor.ai.home.impl.ui

import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Refreshes the running-duration hint once per second while the scope is active. */
internal suspend fun CoroutineScope.runTaskDurationTimer(fragment: MainFragment) {
    while (isActive) {
        // A start time in the future yields 0 rather than a negative count; 2500 ms elapsed shows
        // 2.
        val elapsedSeconds = ((System.currentTimeMillis() - fragment.lastTimeMillis) / 1000).coerceAtLeast(0L).toString()
        MainThread.handler.post {
            fragment.getBinding().hintView.text = fragment.getString(
                R.string.task_running_duration_hint,
                elapsedSeconds
            )
        }
        delay(1000L)
    }
}
