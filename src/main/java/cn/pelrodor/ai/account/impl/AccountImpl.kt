/*
 * Implements the account service by delegating session state to AccountRepo and ListenerRegistry
 * and by building the screens, dialogs, web pages and helpers other modules request. Login runs
 * through LoginContract, which opens LoginProxyActivity and reads back a parcelable result.
 * realStartLogin drives that contract through an ILoginAwareContext host; on success it saves the
 * token, posts a LogoutEvent and notifies web pages. The privacy flag is cached in a volatile
 * field after its first non-null remote-config lookup, and setSkipPrivacy can override it.
 */
package cn.pelrodor.ai.account.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import accountext.AccountListener
import accountext.AccountProvider
import appconfig.MagicConfig
import b.a_2
import cn.pelrodor.ai.account.api.AccountService
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.account.AccountInterceptor
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.account.impl.account.ListenerRegistry
import cn.pelrodor.ai.account.impl.login.LoginProxyActivity
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginImpl
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginProvider
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginActivity
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterActivity
import cn.pelrodor.ai.account.impl.profile.ProfileRepository
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.ui.dialog.CommonInputDialog
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getStringRes
import cn.pelrodor.ai.common.util.parseJsonObject
import cn.pelrodor.ai.common.util.toJson
import cn.pelrodor.ai.common.util.toastResource
import cn.pelrodor.ai.scan.impl.ui.TempActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import dispatcher.CoroutineDispatchers
import event.LogoutEvent
import jsbridge.JsbResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.isSuccess
import okhttp3.p_2
import onekey.LoginProvider
import onekey.OneKeyCallback
import onekey.OneKeyLogin
import app.registry.ServiceRegistry
import storage.UserStorage
import web.DarkModeService
import xj.c_2
import kotlin.reflect.KClass

class AccountImpl : AccountService {

    /**
     * Starts with a single LoginProvider entry; getProvider looks values up here by exact KClass
     * key.
     */
    val providers = mutableMapOf<KClass<*>, Any>().apply {
        put(LoginProvider::class, OneKeyLoginProvider())
    }

    @Volatile
    private var cachedSkipPrivacy: Boolean? = null

    /**
     * One stateless contract serves every login launch: the input becomes a LoginProxyActivity
     * intent, and the result is read from the intent's login_result extra.
     */
    class LoginContract : a_2<LoginParams<*>, LoginResultParams<*>>() {
        override fun a(
            context: ComponentActivity,
            input: LoginParams<*>
        ): Intent {
            return LoginProxyActivity.newIntent(context, input)
        }

        override fun c(
            resultCode: Int,
            intent: Intent?
        ): LoginResultParams<*> {
            // A null intent or a missing extra gives an empty LoginResultParams instead of null,
            // so a result object always comes back.
            return intent?.getParcelableExtra("login_result")
                ?: LoginResultParams<Parcelable>()
        }

    }

    override fun <T : Parcelable> getLoginContract(): a_2<LoginParams<T>, LoginResultParams<T>> {
        // Unchecked cast: the same contract type is returned for every T, because the contract
        // itself accepts LoginParams of any type.
        return LoginContract() as a_2<LoginParams<T>, LoginResultParams<T>>
    }

    override fun getUserStorage(): UserStorage {
        return ListenerRegistry.userStorage
    }

    override fun isLoggedIn(): Boolean {
        return ListenerRegistry.isLoggedIn()
    }

    override fun getUid(): String {
        return AccountRepo.uid
    }

    override fun getUserProfile(): UserProfileBean? {
        return AccountRepo.userProfile
    }

    override fun getProvider(clazz: KClass<*>): AccountProvider? {
        return if (providers.containsKey(clazz)) {
            // Returns null both for an unregistered class and for a registered value that is not
            // an AccountProvider.
            providers[clazz] as? AccountProvider
        } else {
            null
        }
    }

    override fun saveLoginData(loginData: LoginData?) {
        // A null argument clears the session by storing an empty token and an empty uid.
        if (null == loginData) {
            AccountRepo.saveToken("")
            AccountRepo.uid = ""
            return
        }
        AccountRepo.saveToken(loginData.token)
        AccountRepo.uid = loginData.uid
    }

    override fun saveToken(token: String) {
        AccountRepo.saveToken(token)
    }

    override fun isSkipPrivacy(): Boolean {
        var result = cachedSkipPrivacy
        // A null cache triggers a config lookup. If the config or its review section is missing,
        // the lookup is null again, nothing is cached, true is returned, and the next call queries
        // again. Example: if the config says false, the cache becomes false and later calls return
        // false without a lookup.
        if (result == null) {
            result = ServiceRegistry.firstOf(MagicConfig::class.java).getConfig()?.review?.skipPrivacy
            cachedSkipPrivacy = result
        }
        return result ?: true
    }

    override fun setSkipPrivacy(skipPrivacy: Boolean) {
        cachedSkipPrivacy = skipPrivacy
    }

    override fun showTokenDetails(context: Context) {
        // Opens the page at the web host plus /tokenDetails, passing light and dark status colors
        // in a bundle.
        ServiceRegistry.firstOf(DarkModeService::class.java).openWebPage(
            context,
            ServiceRegistry.firstOf(DarkModeService::class.java)
                .getWebHost() + "/tokenDetails",
            "",
            false,
            bundleOf(
                "statusLightColor" to "#F6FCFF",
                "statusDarkColor" to "#181822"
            ),
        )
    }

    override fun realStartLogin(
        activity: cn.pelrodor.ai.common.ui.activity.BaseActivity,
        action: ((token: String) -> Unit)?,
        cancel: ((errorCode: Int) -> Unit)?,
        onBeforeLogin: (() -> Unit)?
    ) {
        // An empty or missing token means login is needed; otherwise action receives the stored
        // token and no login screen opens.
        val token = ServiceRegistry.firstOf(AccountService::class.java).getUserStorage().token ?: ""
        if (token.isEmpty()) {
            // onBeforeLogin runs even when the activity is not an ILoginAwareContext; in that case
            // no login starts and neither action nor cancel is called.
            onBeforeLogin?.invoke()
            (activity as? ILoginAwareContext)?.startLogin(autoFinish = true, onSuccess = { loginData ->
                val loginToken = loginData?.token
                if (!loginToken.isNullOrEmpty()) {
                    // Only a non-empty token is saved, but the LogoutEvent, the iFlowLogin page
                    // event and action fire either way. The event flag and the action argument
                    // show whether a token arrived; a missing token becomes an empty string.
                    ServiceRegistry.firstOf(AccountService::class.java).saveLoginData(loginData)
                }
                c_2.b().f(LogoutEvent(!loginToken.isNullOrEmpty()))
                ServiceRegistry.firstOf(DarkModeService::class.java).dispatchJsEvent(
                    "iFlowLogin",
                    JsbResponse(true, loginToken).toJson().parseJsonObject(),
                    {},
                    false
                )
                action?.invoke(loginToken ?: "")
            }, { errorCode -> cancel?.invoke(errorCode) })
        } else {
            action?.invoke(token)
        }
    }

    override fun createUserProfileFragment(): Fragment {
        return UserProfileFragment.newInstance()
    }

    override fun createVerifyCodeLoginIntent(context: Context, input: Bundle): Intent {
        return Intent(context, VerifyCodeLoginActivity::class.java).putExtras(input)
    }

    override fun showMembershipCouponDialog(manager: FragmentManager) {
        CommonInputDialog.show(
            manager = manager,
            title = R.string.redeem_membership_trial_title.getStringRes(),
            hint = R.string.redeem_text_hint.getStringRes(),
            confirmText = R.string.redeem_now.getStringRes(),
            onConfirm = { dialog, isCancel, content ->
                if (isCancel) {
                    dialog.y0(false, false)
                } else {
                    val activateCode = content.trim()
                    // Input is trimmed first, so a code of only spaces counts as empty and shows a
                    // toast without any request.
                    if (activateCode.isEmpty()) {
                        R.string.redeem_code_empty.toastResource()
                    } else {
                        // The redeem request runs on the background dispatcher in a new scope that
                        // is not kept anywhere.
                        CoroutineScope(CoroutineDispatchers.background).launch {
                            try {
                                val result = ProfileRepository.redeem(activateCode)
                                // Success requires both a successful response and data equal to
                                // true. On success a LogoutEvent(true) is posted and the dialog
                                // call runs 300 ms later through AppHandler.
                                if (result.isSuccess() && result?.data == true) {
                                    c_2.b().f(LogoutEvent(true))
                                    AppHandler.handler.postDelayed({
                                        dialog.y0(false, false)
                                    }, 300)
                                } else {
                                    R.string.redeem_failed.toastResource()
                                }
                            } catch (e: Exception) {
                                // Any exception from the request, network-related or not, shows
                                // the network-unavailable toast.
                                R.string.network_not_available.toastResource()
                            }
                        }
                    }
                }
            }
        )
    }

    override fun openNotificationCenter(context: TempActivity?, type: String?) {
        // A null activity makes this call do nothing.
        context?.startActivity(
            NotificationCenterActivity.newIntent(
                context,
                type
            )
        )
    }

    override fun addListener(listener: AccountListener) {
        ListenerRegistry.listeners.add(listener)
    }

    override fun createOneKeyLogin(
        activity: Activity,
        helper: PhoneNumberAuthHelper,
        callback: OneKeyCallback
    ): OneKeyLogin {
        return OneKeyLoginImpl(activity, helper, callback)
    }

    override fun createInterceptor(): p_2 {
        return AccountInterceptor()
    }
}
