/*
 * Creates named threads for the pools. Each thread sets its Android scheduling priority from the
 * factory's priority when it starts, and the factory's fixed NORMAL priority leaves the default
 * unchanged.
 */
package app.threading

import cn.pelrodor.ai.common.thread.ThreadPriority
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class PriorityThreadFactory(private val namePrefix: String) : ThreadFactory {

    private val priority = ThreadPriority.NORMAL
    override fun newThread(r: Runnable): Thread {
        // Names take the form prefix-number, for example "IO_BOUND_EXECUTOR-1".
        return PriorityThread(r, namePrefix + "-" + threadCount.incrementAndGet(), this)
    }

    class PriorityThread(runnable: Runnable?, namePrefix: String?, private val factory: PriorityThreadFactory) : Thread(runnable, namePrefix) {


        override fun run() {
            when (this.factory.priority) {
                ThreadPriority.LOW -> android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                ThreadPriority.HIGH -> android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY)
                else -> {}
            }
            super.run()
        }
    }

    companion object {
        /**
         * Shared by every factory, so numbers are unique across all pools rather than per prefix.
         * The next CPU thread might be "CPU_BOUND_EXECUTOR-2".
         */
        val threadCount = AtomicInteger()
    }
}
