package web.bridge

import functions.NoArgFunction

/**
 * Handler for up-event listeners.
 */
interface UpEventHandler {
    /**
     * Reports whether the content can still scroll upward.
     */
    fun canScrollUp(): Boolean

    /**
     * Register a listener for up events.
     *
     * @param listener Callback for up events.
     */
    fun setOnUpEventListener(listener: NoArgFunction<Unit>)

    fun notifyUpEvent()
}
