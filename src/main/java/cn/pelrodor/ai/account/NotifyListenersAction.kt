/*
 * Runnable-style action that, when invoked, calls onLogin or onLogout on every listener in
 * AccountSession.listeners, depending on the event. Any other event does nothing. The event is
 * fixed at construction.
 */
package cn.pelrodor.ai.account

import cn.pelrodor.ai.account.login.AccountStateEvent

class NotifyListenersAction(private val event: AccountStateEvent) : () -> Unit {
    override fun invoke() {
        when {
            event == AccountStateEvent.Login -> {
                AccountSession.listeners.forEach {
                    it.onLogin()
                }
            }

            event == AccountStateEvent.Logout -> {
                AccountSession.listeners.forEach {
                    it.onLogout()
                }
            }
        }
    }
}
