/*
 * Implements AccountApi by routing each call to shared account state. Stored token, uid, key and
 * profile live in AccountRepo, while listeners, login state and membership come from
 * AccountStateRegistry, and other services are resolved through ServiceRegistry. The instance
 * itself keeps only a per-class map of login services, filled at construction, and a lazily loaded
 * skipPrivacy flag that setLoginRequired can overwrite. Screen entry points build Intents for the
 * account activities, and the nested LoginContract wraps LoginProxyActivity so callers can launch
 * login and get back a parsed result.
 */
package cn.pelrodor.ai.account.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import accountstate.AccountStateRegistry

import auth.AuthPageHandler
import auth.AuthUiConfig
import auth.LoginLauncher

import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.account.impl.account.AuthTokenInterceptor
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.account.impl.login.LoginProxyActivity
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginLauncher
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginUi
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginActivity
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterActivity
import cn.pelrodor.ai.account.impl.profile.ui.CreationBenefitsActivity
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import androidx.activity.result.contract.ActivityResultContract

import app.home.config.HomeConfigStore

import kotlin.reflect.KClass

import app.login.AccountListener
import app.login.LoginHandler

import app.flags.LoginStateStore

import okhttp3.Interceptor

import app.registry.ServiceRegistry

/**
 * Persisted account data is read and written only through the AccountRepo object, so several
 * instances of this class see the same token, uid and profile.
 */
class AccountApiImpl : AccountApi {

    // 按服务类型保存的登录服务实例
    val loginServices = mutableMapOf<KClass<*>, Any>()

    // 缓存配置中的 skipPrivacy 值，为空时从配置读取
    @Volatile
    var skipPrivacyCache: Boolean? = null


    init {
        // Only OneKeyLoginLauncher is registered, under the LoginLauncher::class key, so
        // getService finds a value only for that exact key.
        loginServices[LoginLauncher::class] = OneKeyLoginLauncher()
    }

    // 打开创作权益页面，非 Activity 上下文时新建任务栈
    override fun init(context: Context) {
        val intent = Intent(context, CreationBenefitsActivity::class.java)
        if (context !is Activity) {
            // Without this flag, starting an activity from an application or service context
            // fails, because such a context has no task for the new activity to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    // 获取用户信息
    override fun getUserProfile(): UserProfileBean? {
        return AccountRepo.userProfile
    }

    // 保存登录 token
    override fun saveToken(token: String) {
        AccountRepo.localToken = token
    }

    // 封装的登录
    override fun login(
        activity: ILoginAwareContext,
        callback: DispatchingLambda,
        failureCallback: CallbackHandler,
        loginFailed: (() -> Unit)?
    ) {
        // The token comes from the login state store of the registered AccountApi rather than from
        // AccountRepo directly, and a null token counts as empty.
        var token = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getToken() ?: ""
        if (token.isEmpty()) {
            // loginFailed runs before the login screen is requested, so it signals a missing
            // token, not the outcome of the login attempt that follows.
            loginFailed?.invoke()
            activity.startLogin(
                true,
                { ActionCallback(callback, 0).invoke(it) },
                { CallbackDispatcher(failureCallback, 0).invoke(it) },
            )
        } else {
            // With a stored token no UI is shown, and callback gets the token at once on the
            // caller's thread.
            callback.invoke(token)
        }
    }

    // 通过登录服务类对象获取指定登录服务的实例，以供使用
    @Suppress("UNCHECKED_CAST")
    override fun <T : LoginHandler> getService(loginService: KClass<T>): T? {
        // The safe cast returns null both for an unregistered key and for an entry that is not a
        // T.
        return loginServices[loginService] as? T
    }

    override fun registerListener(listener: AccountListener) {
        AccountStateRegistry.listeners.add(listener)
    }

    override fun getLoginStateStore(): LoginStateStore {
        return AccountStateRegistry.loginStateStore
    }

    override fun isMemberUser(): Boolean {
        return AccountStateRegistry.isMember()
    }

    override fun getAuthTokenInterceptor(): Interceptor {
        // A new interceptor is made on each call, and it reads the token again for every request.
        return AuthTokenInterceptor()
    }

    // 是否跳过隐私协议，未配置时默认跳过
    override fun isLoggedIn(): Boolean {
        // The config is consulted only while the cache is null. If the config or its review
        // section is missing, the cache stays null and the lookup repeats on the next call.
        // Example: with no config every call returns true; with skipPrivacy=false, false is cached
        // and later calls skip the registry.
        if (skipPrivacyCache == null) {
            val configStore = ServiceRegistry.firstOf(HomeConfigStore::class.java)
            val config: Config? = configStore.getConfig()
            skipPrivacyCache = config?.review?.skipPrivacy
        }
        return this.skipPrivacyCache ?: true
    }

    override fun setLoginRequired(requiredLogin: Boolean) {
        // Overwrites the cached value, so after this call isLoggedIn returns requiredLogin and no
        // longer reads the config.
        skipPrivacyCache = requiredLogin
    }

    override fun saveLoginData(loginData: LoginData?) {
        // A null LoginData clears both the token and the uid, but userProfile and apiKey are left
        // as they were.
        if (loginData == null) {
            AccountRepo.localToken = ""
            AccountRepo.uid = ""
        } else {
            AccountRepo.localToken = loginData.token
            AccountRepo.uid = loginData.uid
        }
    }

    override fun startOneKeyLogin(
        activity: Activity, helper: PhoneNumberAuthHelper, config: AuthUiConfig
    ): AuthPageHandler {
        return OneKeyLoginUi(activity, helper, config)
    }


    override fun getLoginFragment(): Fragment {
        return UserProfileFragment()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Parcelable> getLoginContract(): ActivityResultContract<LoginParams<T>, LoginResultParams<T>> {
        // LoginContract is typed with star projections, so this cast changes only the static type,
        // and the same contract class serves every T.
        return LoginContract() as ActivityResultContract<LoginParams<T>, LoginResultParams<T>>
    }

    override fun getUserId(): String {
        return AccountRepo.uid
    }

    override fun getToken(): String {
        return AccountRepo.localToken
    }

    fun getApiKey(): String {
        return AccountRepo.apiKey
    }

    // 打开通知中心页面
    override fun launchAuthPage(context: Context?, type: String?) {
        if (context != null) {
            val intent = Intent(context, NotificationCenterActivity::class.java)
            // The type string is passed under the key type, even when it is null.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun createLoginIntent(context: Context, input: Bundle): Intent {
        return Intent(context, VerifyCodeLoginActivity::class.java)
    }

    class LoginContract : ActivityResultContract<LoginParams<*>, LoginResultParams<*>>() {
        override fun createIntent(context: Context, input: LoginParams<*>): Intent {
            // The LoginParams go into a bundle under enter_login_params, which is itself stored
            // under enter_login_bundle, so the reading side needs both keys.
            val intent = Intent(context, LoginProxyActivity::class.java)
            intent.putExtra("enter_login_bundle", bundleOf("enter_login_params" to input))
            return intent
        }

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun parseResult(resultCode: Int, intent: Intent?): LoginResultParams<*> {
            // resultCode is not checked. A missing result intent, or one without login_result,
            // yields a default LoginResultParams rather than null.
            return intent?.getParcelableExtra<LoginResultParams<Parcelable>>("login_result")
                ?: LoginResultParams<Parcelable>()
        }
    }
}
