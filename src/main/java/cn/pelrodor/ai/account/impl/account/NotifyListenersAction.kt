/*
 * Turns an account event into a callable that calls onLogin or onLogout on each listener in
 * AccountStateRegistry; any other event does nothing.
 */
package cn.pelrodor.ai.account.impl.account

import cn.pelrodor.ai.account.login.AccountStateEvent
import accountstate.AccountStateRegistry

internal class NotifyListenersAction(
    private val event: AccountStateEvent
) : () -> Unit {

    override fun invoke() {
        when (event) {
            AccountStateEvent.Login -> AccountStateRegistry.listeners.forEach { it.onLogin() }
            AccountStateEvent.Logout -> AccountStateRegistry.listeners.forEach { it.onLogout() }
            else -> Unit
        }
    }

}
