/*
 * Holds two callbacks: an optional one that receives nullable LoginData, and a required one with
 * no arguments; data class equality compares these lambdas by reference.
 */
package app.event

import cn.pelrodor.ai.common.loginawarecontext.LoginData

data class LoginWithoutBackEvent(
    val afterLoginCB: ((LoginData?) -> Unit)?,
    val showLoginPageCB: () -> Unit
)
