/*
 * Holds the two app-supplied hooks that LoginAwareContext reads on each call: one builds a login
 * result launcher for an activity, and one checks whether the login is valid. inject must run
 * before any registration or doAfterLogin.
 */
package cn.pelrodor.ai.common.loginawarecontext

import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import app.ui.base.BaseActivity

object LoginAwareContextInjector {
    var loginLauncherFetcher: (
        (activity: BaseActivity, callback: ((LoginResultParams<out Parcelable>) -> Unit)) -> ActivityResultLauncher<LoginParams<Parcelable>>
    )?
        = null

    /**
     * Called with a success callback and a start-login callback, and must invoke one of them.
     */
    var checkLoginValidHelper: (((LoginData?) -> Unit, () -> Unit) -> Unit)? =
        null

    fun inject(
        loginLauncherFetcher: (
            (BaseActivity, ((LoginResultParams<out Parcelable>) -> Unit)) -> ActivityResultLauncher<LoginParams<Parcelable>>
        )?,
        checkLoginValidHelper: (((LoginData?) -> Unit, () -> Unit) -> Unit)?
    ) {
        this.loginLauncherFetcher = loginLauncherFetcher
        this.checkLoginValidHelper = checkLoginValidHelper
    }
}
