package app.core

/**
 * The registry's source of the entry activity's class name (AppHolder.service). Implemented by
 * ActivityNameProvider (SplashActivity).
 */
interface CancelTracker {
    val className: String

    fun getEntryActivityName(): String = className
}
