package app.login

/**
 * Told when a user logs in or out (AccountApi.registerListener).
 */
interface AccountListener {
    fun onLogin()

    fun onLogout()
}
