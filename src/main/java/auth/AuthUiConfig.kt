package auth

/**
 * What the one-key auth page reports back to the screen that opened it.
 */
interface AuthUiConfig {
    /** The one-key login did not give a token (or the user asked for another account). */
    fun onLoginFailed()

    /** The user chose SMS-code login. */
    fun switchToVerifyCodeLogin()

    /** The user backed out of the auth page. */
    fun onCancel()

    /** The auth page's close button was pressed. */
    fun close()
}
