package cn.pelrodor.ai.account.impl.profile.ui

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import cn.pelrodor.ai.account.impl.profile.ProfileRepository
import cn.pelrodor.ai.network.model.isSuccess

import android.util.Log
import cn.pelrodor.ai.common.util.MainThread
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 防抖调度器。
 *
 * 对于同一个目标ID，在延迟时间内只执行“最新”的更新请求；
 * [flushPendingUpdates] 可跳过延迟，立即执行所有待处理的更新。
 */
class UpdateDebouncer(
    @JvmField val owner: androidx.lifecycle.LifecycleCoroutineScope
) {
    // 使用线程安全的map来存储待处理的任务
    @JvmField val pendingUpdates = ConcurrentHashMap<Int, Runnable>()
    // 为 true 时不再接受新的调度请求
    @JvmField val paused = AtomicBoolean(false)
    @JvmField val delayMillis = 1000L

    /**
     * Schedules an update for a specific target.
     *
     * If an update for the given targetId is already scheduled,
     * it will be cancelled and replaced by this new one.
     *
     * @param targetId A unique identifier for the item being updated (e.g., a notification ID).
     * @param shouldFlush 传递给延迟执行的更新任务。
     */
    fun scheduleUpdate(targetId: Int, shouldFlush: Boolean) {
        // Requests made while paused are dropped, not queued.
        if (paused.get()) return

        // 取消并移除旧的 work (如果存在)
        pendingUpdates[targetId]?.let { MainThread.mainHandler.removeCallbacks(it) }

        // 创建新的任务的 Runnable
        val runnable = DebouncedUpdateRunnable(this, targetId, shouldFlush)

        // 放入map并发送延迟消息
        pendingUpdates[targetId] = runnable
        // For example, calls at 0 ms and 600 ms for the same id give a single run at 1600 ms.
        MainThread.mainHandler.postDelayed(runnable, delayMillis)
    }

    /**
     * Set once the screen is gone; no update is scheduled after that.
     */
    val destroyed: AtomicBoolean get() = paused

    /**
     * Schedules the switch [targetId] (0–6) to be sent as [enabled].
     */
    fun update(targetId: Int, enabled: Boolean) = scheduleUpdate(targetId, enabled)

    fun setValue(targetId: Int, enabled: Boolean) = scheduleUpdate(targetId, enabled)

    /**
     * The screen stops: pending updates are sent now.
     */
    fun onLifecycleStop() = flushPendingUpdates()

    /**
     * The settings the server holds (field name to 1 or 0), read on the IO dispatcher; null when
     * the query fails, and the switches then keep their state.
     */
    suspend fun fetch(): Map<String, Int>? {
        val response = withContext(MainDispatchers.ioDispatcher) {
            ProfileRepository.queryUserNotificationSettings()
        }
        return if (response.isSuccess()) response?.data else null
    }

    /**
     * Sends switch [notificationId] as [enabled] (performUpdateInIo) in the owner's scope.
     */
    fun performUpdate(notificationId: Int, enabled: Boolean) {
        owner.launch(MainDispatchers.mainDispatcher) {
            performUpdateInIo(notificationId, enabled)
        }
    }

    /**
     * 强制立即执行所有待处理的更新。
     */
    fun flushPendingUpdates() {
        Log.d("SimpleDebouncer", "Flushing all pending updates...")

        // Runnables are collected first and run only after the map is cleared and their delayed
        // posts are removed, so none runs twice.
        val runnablesToRun = ArrayList<Runnable>()
        val keysToRemove = ArrayList<Int>()

        // The updates run outside this lock.
        synchronized(this) {
            // 将所有待处理的任务都加载到另一个列表并清除
            runnablesToRun.addAll(pendingUpdates.values)
            keysToRemove.addAll(pendingUpdates.keys)

            // 移除所有待处理的回调并清空列表
            runnablesToRun.forEach { MainThread.mainHandler.removeCallbacks(it) }
            pendingUpdates.clear()
        }

        // 立即执行所有任务
        runnablesToRun.forEach { it.run() }
    }
}
