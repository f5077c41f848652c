/*
 * Carries one required isLogin flag, with no default value.
 */
package app.event

data class LoginStatusChangedEvent(val isLogin: Boolean)
