/*
 * Coroutine dispatcher that hands every block to a thread pool, so that pool's queue and rejection
 * policy decide what happens under load.
 */
package app.threading

import java.util.concurrent.ThreadPoolExecutor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class ExecutorDispatcher(private val executor: ThreadPoolExecutor) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }

    override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
}
