/*
 * Counts down outstanding work. When count reaches zero, acquire posts ActivityLauncher opcode 0
 * once on the executor, and that task runs switchLambda and then drain, which fires and clears the
 * queued callbacks. All mutable fields are guarded by lock, and scheduled prevents a second post.
 */
package androidx.activity

import app.tasks.SwitchLambda
import functions.NoArgFunction

class PendingRunner(val executor: ComponentActivity.ReportFullyDrawnExecutor, val switchLambda: SwitchLambda) {

    val lock = Any()
    var scheduled = false
    val runnable = ActivityLauncher(this,0)
    var count = 0
    var finished = false
    val callbacks = ArrayList<NoArgFunction>()

    /** Marks the work as finished and runs every queued callback once. */
    fun drain() {
        synchronized(lock) {
            finished = true
            for (callback in callbacks) {
                callback.invoke()
            }
            callbacks.clear()
        }
    }

    fun acquire() {
        synchronized(lock) {
            // With count at its initial 0, acquire returns at once, and it does nothing after
            // drain.
            if (finished || count <= 0) {
                return
            }
            --count
            if (!scheduled && count == 0) {
                scheduled = true
                (executor as ComponentActivity.ReportFullyDrawnExecutorImpl).execute(runnable)
            }
        }
    }
}
