/*
 * Carries an isSuccess flag that defaults to false.
 */
package app.event

data class UserEditEvent(val isSuccess: Boolean = false)
