package auth

import app.login.LoginHandler

/**
 * A login method the login proxy can start: AccountApi.getService(LoginLauncher::class), then
 * onLoginResult(proxy, callback), which hands the LoginResultParams to the callback.
 */
interface LoginLauncher : LoginHandler
