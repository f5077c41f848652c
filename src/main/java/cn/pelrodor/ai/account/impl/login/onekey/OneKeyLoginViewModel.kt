/*
 * Holds the token listener, auth helper and page handler so they outlive configuration changes;
 * callback receives failure reports.
 */
package cn.pelrodor.ai.account.impl.login.onekey

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import auth.AuthPageHandler
import auth.AuthUiConfig

class OneKeyLoginViewModel(val callback: AuthUiConfig?): FragmentViewModel() {
    var tokenListener: OneKeyTokenListener? = null
    var authHelper: PhoneNumberAuthHelper? = null
    var uiConfig: AuthPageHandler? = null
}
