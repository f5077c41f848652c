package cn.pelrodor.ai.init

import android.app.Application
import android.os.Parcelable
import cn.pelrodor.ai.common.loginawarecontext.LoginAwareContextInjector
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import login.LoginService
import app.registry.ServiceRegistry
import startup.AppInitTask

class LoginAwareInitTask : AppInitTask {
    override fun onApplicationCreate(application: Application) {
        // The login service is looked up on every call rather than once here, so each login uses
        // whatever the locator returns at that moment.
        LoginAwareContextInjector.inject(
            loginRegisterFn = { activity: BaseActivity, callback: ((LoginResultParams<out Parcelable>) -> Unit)? ->
                activity.registerForActivityResult(
                    ServiceRegistry.firstOf(LoginService::class.java).getContract()
                ) {
                    // deliver the result to the callback
                    callback?.invoke(it)
                }
            },

            loginNewFn = { callback, onCancel ->
                ServiceRegistry.firstOf(LoginService::class.java).login(callback, onCancel)
            }
        )
    }

}
