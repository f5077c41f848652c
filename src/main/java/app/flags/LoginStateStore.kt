package app.flags

/**
 * The logged-in session as the rest of the app reads it (AccountApi.getLoginStateStore()).
 */
interface LoginStateStore {
    fun getToken(): String?

    fun getUserId(): String?

    fun getUserName(): String?

    /**
     * The token now stored; a refreshed token is read through this.
     */
    fun currentToken(): String? = getToken()
}
