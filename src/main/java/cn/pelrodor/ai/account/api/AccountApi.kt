/*
 * Declares the account contract the app programs against: setup with a Context, lookup of
 * LoginHandler services by class, several login entry points (auth page, a login flow with
 * callbacks, an intent, one-key phone login, an activity-result contract and a fragment), token
 * storage, and queries for login state, user id, membership and profile. Only signatures are given
 * here, so all behaviour comes from the implementing class.
 */
package cn.pelrodor.ai.account.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContract
import auth.AuthPageHandler
import auth.AuthUiConfig
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import app.flags.LoginStateStore
import kotlin.reflect.KClass
import app.login.AccountListener
import app.login.LoginHandler
import okhttp3.Interceptor

interface AccountApi {
    fun init(application: Context)
    /**
     * The result is nullable, so callers must handle the case where no service of the requested
     * LoginHandler subtype is returned.
     */
    fun <T : LoginHandler> getService(clazz: KClass<T>): T?
    fun launchAuthPage(context: Context?, listenerKey: String?)
    fun login(
        activity: ILoginAwareContext,
        launchAuthPage: DispatchingLambda,
        lifecycleBinder: CallbackHandler,
        onLoginResult: (() -> Unit)?
    )

    fun saveLoginData(loginData: LoginData?)

    fun registerListener(listener: AccountListener)
    fun saveToken(token: String)
    fun createLoginIntent(context: Context, extras: Bundle): Intent
    /**
     * The returned AuthPageHandler is nullable, so a caller can't assume the one-key auth page was
     * created.
     */
    fun startOneKeyLogin(activity: Activity, phoneNumberAuthHelper: PhoneNumberAuthHelper, authUiConfig: AuthUiConfig) : AuthPageHandler?
    fun getToken(): String?
    fun setLoginRequired(isLoginRequired: Boolean)
    fun isLoggedIn(): Boolean
    fun getLoginStateStore(): LoginStateStore
    fun getUserId(): String

    fun isMemberUser(): Boolean
    fun getUserProfile(): UserProfileBean?

    fun getAuthTokenInterceptor(): Interceptor?
    fun <T : Parcelable> getLoginContract(): ActivityResultContract<LoginParams<T>, LoginResultParams<T>>
    fun getLoginFragment(): Fragment
}
