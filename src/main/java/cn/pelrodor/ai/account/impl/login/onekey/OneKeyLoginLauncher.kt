/*
 * Starts the one-key flow from LoginProxyActivity and hands the parsed LoginResultParams to the
 * callback.
 */
package cn.pelrodor.ai.account.impl.login.onekey

import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.login.LoginProxyActivity
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import android.os.Parcelable
import auth.LoginLauncher

class OneKeyLoginLauncher: LoginLauncher {

    override fun onLoginResult(activity: LoginProxyActivity, callback: ActionCallback?) {

        // AndroidX only allows registration before the activity reaches STARTED, so onLoginResult
        // must run early, for example in onCreate.
        val launcher = activity.registerForActivityResult(
            OneKeyLoginContract(0)
        ) { t ->
            callback?.invoke(t)
        }
        launcher.launch(LoginParams<Parcelable>(6))
    }
}
