/*
 * Carries one isShow flag that defaults to false when no value is passed.
 */
package app.event

data class KeyboardStatusChangeEvent(val isShow: Boolean = false)
