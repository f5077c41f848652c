/*
 * Defines the two shared pools, each with min(cores, 3) core threads and at most 16 threads. The
 * IO pool queues nothing, so a task beyond 16 busy threads is silently dropped.
 */
package app.threading

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.min

object ThreadPools {

    val ioExecutor =
        ThreadPoolExecutor(

            min(Runtime.getRuntime().availableProcessors(), 3),
            16,
            30L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            PriorityThreadFactory("IO_BOUND_EXECUTOR"),
            ThreadPoolExecutor.DiscardPolicy()
        )

    /**
     * Extra threads start only once the 64-slot queue is full. When 16 threads are busy and the
     * queue is full, the oldest queued task is dropped.
     */
    val cpuExecutor = ThreadPoolExecutor(
        min(Runtime.getRuntime().availableProcessors(), 3),
        16,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(64),
        PriorityThreadFactory("CPU_BOUND_EXECUTOR"),
        ThreadPoolExecutor.DiscardOldestPolicy()
    ).apply {
        // Lets even core threads exit after 60 idle seconds.
        allowCoreThreadTimeOut(true)
    }

}
