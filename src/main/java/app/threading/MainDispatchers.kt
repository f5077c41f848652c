/*
 * Builds a main-thread coroutine dispatcher on an asynchronous Handler, whose messages are not
 * held back by synchronization barriers. On API 28 and later it uses createAsync. On older
 * versions it calls the hidden async constructor through reflection and falls back to a plain
 * Handler if that constructor is absent. Also exposes a dispatcher over the IO pool.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainDispatchers {
    val mainDispatcher: HandlerDispatcher
    val ioDispatcher = ExecutorDispatcher(ThreadPools.ioExecutor)

    init {
        var cpuDispatcher = ExecutorDispatcher(ThreadPools.cpuExecutor)
        val mainLooper = Looper.getMainLooper()
        val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 9.0
            Handler.createAsync(mainLooper)
        } else {
            try {
                val defaultConstructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
                defaultConstructor.newInstance(mainLooper, null, true) as Handler
            } catch (e: NoSuchMethodException) {
                Handler(mainLooper)
            }
        }
        // "fast-main" is the name the dispatcher reports in its toString.
        mainDispatcher = handler.asCoroutineDispatcher("fast-main")
    }

}
