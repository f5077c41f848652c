/*
 * Holds an enable flag declared as var, so it can change after creation, which changes the results
 * of equals and hashCode.
 */
package app.event

data class SwitchSwipeGestureEvent(
    var enable: Boolean = false
)
