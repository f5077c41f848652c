/*
 * Registers the two login hooks for the login-aware context at application start: one builds an
 * activity-result launcher from the LoginService contract, and the other hands a login check to
 * LoginService.login.
 */
package cn.pelrodor.ai.init

import android.os.Parcelable
import cn.pelrodor.ai.common.loginawarecontext.LoginAwareContextInjector
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import app.ui.base.BaseActivity
import login.LoginService
import app.registry.ServiceRegistry
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask

class LoginAwareInitTask : IInitTask {
    override fun run(application: FlowApplication) {
        // Both lambdas look up LoginService in the registry each time they run, not once here.
        LoginAwareContextInjector.inject(
            loginLauncherFetcher = { activity: BaseActivity, callback: ((LoginResultParams<out Parcelable>) -> Unit) ->
                activity.registerForActivityResult(
                    ServiceRegistry.firstOf(LoginService::class.java).getContract()
                ) {
                    // deliver the result to the callback
                    callback.invoke(it)
                }
            },

            checkLoginValidHelper = { callback, onCancel ->
                ServiceRegistry.firstOf(LoginService::class.java).login(callback, onCancel)
            }
        )
    }

}
