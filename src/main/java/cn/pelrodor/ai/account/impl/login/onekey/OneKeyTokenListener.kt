/*
 * Receives PhoneNumberAuthHelper token results for the view model passed as fragment. A failure
 * tears the page down, detaches the listener, reports onLoginFailed and tracks the parsed code and
 * message. A success is tracked first, and then only code 600000 with a non-empty token goes on to
 * getResultWithToken on the IO dispatcher.
 */
package cn.pelrodor.ai.account.impl.login.onekey

import android.util.Log
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.logging.TrackingEvent
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import kotlinx.coroutines.launch
import app.threading.MainDispatchers

class OneKeyTokenListener(val fragment: OneKeyLoginViewModel): TokenResultListener {
    override fun onTokenFailed(p0: String) {
        Log.e("OneKeyLoginFragment", "获取token失败：$p0")
        fragment.authHelper?.hideLoginLoading()

        // If parsing throws, tokenRet stays null and the tracked code field becomes ", " with both
        // parts empty.
        var tokenRet: TokenRet? = null
        try {
            tokenRet = TokenRet.fromJson(p0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fragment.callback?.onLoginFailed()
        fragment.authHelper?.quitLoginPage()
        fragment.authHelper?.setAuthListener(null)
        TrackingEvent("login_one_key_login_show", mutableMapOf("succ" to "0", "code" to "${tokenRet?.code ?: ""}, ${tokenRet?.msg ?: ""}")).sendOriginalHit("login")

    }

    override fun onTokenSuccess(p0: String) {
        // This is tracked as success before parsing, so every onTokenSuccess call counts,
        // including codes that never lead to login.
        TrackingEvent("login_one_key_login_show", mutableMapOf("succ" to "1")).sendOriginalHit("login")
        Log.e("OneKeyLoginFragment", "获取token成功")

        try {
            val tokenRet = TokenRet.fromJson(p0)
            if ("600001" == tokenRet.code) {
                Log.i("OneKeyLoginFragment", "唤起授权页成功：$p0")
            }
            if ("600000" == tokenRet.code) {
                Log.i("OneKeyLoginFragment", "获取token成功")
                val token = tokenRet.token
                if (token?.isNotEmpty() == true) {
                    fragment.apply {
                        // viewModelScope cancels this work if the view model is cleared before it
                        // finishes.
                        viewModelScope.launch(MainDispatchers.ioDispatcher) {
                            getResultWithToken(token, this@apply)
                        }
                    }
                } else {
                    fragment.callback?.onLoginFailed()
                }
            }
        } catch (e: Exception) {
            // A parse failure here is only printed, and callback is not invoked.
            e.printStackTrace()
        }
    }
}
