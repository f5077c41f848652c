/*
 * Implements AccountApi with no account backend behind it. Most lookups answer null, an empty
 * string, false or a new empty object, and commands such as init, saveToken, setLoginRequired and
 * registerListener do nothing. isLoggedIn is the only method that answers true. The only piece
 * with behavior of its own is the nested activity result contract, which builds an empty Intent
 * and turns any result into default LoginResultParams.
 */
package account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import auth.AuthPageHandler
import auth.AuthUiConfig
import app.flags.LoginStateStore
import app.login.AccountListener
import app.login.LoginHandler
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import kotlin.reflect.KClass
import okhttp3.Interceptor

class LoginAccountApi : AccountApi {
    /**
     * Login state store whose token, user id and user name are all null, so anyone reading it must
     * supply their own fallback values.
     */
    private class AccountInfoStub : LoginStateStore {
        override fun getToken(): String? {
            return null
        }

        override fun getUserId(): String? {
            return null
        }

        override fun getUserName(): String? {
            return null
        }
    }

    override fun <T : LoginHandler> getService(loginService: KClass<T>): T? {
        return null
    }

    override fun init(context: Context) {
    }

    override fun getLoginStateStore(): LoginStateStore {
        // A new store is built on every call; it holds no state, so any two instances answer the
        // same.
        return AccountInfoStub();
    }

    override fun startOneKeyLogin(
        activity: Activity,
        authHelper: PhoneNumberAuthHelper,
        config: AuthUiConfig
    ): AuthPageHandler? {
        return null
    }

    override fun launchAuthPage(context: Context?, activityName: String?) {
        // stub
    }

    override fun registerListener(listener: AccountListener) {
    }

    override fun login(
        activity: ILoginAwareContext,
        loginUrl: DispatchingLambda,
        callbackHandler: CallbackHandler,
        failCallback: (() -> Unit)?
    ) {
        // stub
    }

    /**
     * Hosts pass this contract to registerForActivityResult; the type parameter only flows through
     * into LoginParams and LoginResultParams.
     */
    override fun <T : Parcelable> getLoginContract(): ActivityResultContract<LoginParams<T>, LoginResultParams<T>> {
        return LoginResultContract<T>()
    }

    override fun getAuthTokenInterceptor(): Interceptor? {
        return null
    }

    override fun getToken(): String? {
        return null
    }

    override fun getLoginFragment(): Fragment {
        return Fragment()
    }

    override fun saveToken(token: String) {
    }

    override fun setLoginRequired(loginRequired: Boolean) {
    }

    override fun createLoginIntent(context: Context, input: Bundle): Intent {
        return Intent()
    }

    override fun isMemberUser(): Boolean {
        return false
    }

    override fun getUserId(): String {
        return ""
    }

    /**
     * Answers true even though getToken returns null and getUserId returns an empty string, so
     * code that checks only this flag treats the user as signed in.
     */
    override fun isLoggedIn(): Boolean {
        return true
    }

    override fun saveLoginData(loginData: LoginData?) {
    }

    override fun getUserProfile(): UserProfileBean? {
        return null
    }

    internal class LoginResultContract<T : Parcelable> : ActivityResultContract<LoginParams<T>, LoginResultParams<T>>() {
        override fun createIntent(context: Context, input: LoginParams<T>): Intent {
            return Intent()
        }

        /**
         * Both resultCode and intent are ignored, so a cancelled launch and a completed one map to
         * the same default-constructed LoginResultParams.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): LoginResultParams<T> {
            return LoginResultParams<T>()
        }
    }
}
