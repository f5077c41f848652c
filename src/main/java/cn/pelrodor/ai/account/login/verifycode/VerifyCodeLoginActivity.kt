/*
 * Hosts VerifyCodeLoginFragment in a container activity without a title bar. Back is allowed, and
 * pressing it returns RESULT_CANCELED and reports a login cancel event.
 */
package cn.pelrodor.ai.account.login.verifycode

import android.os.Bundle

import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.logging.LoginLogEvent

class VerifyCodeLoginActivity : ContainerActivity() {
    val backEnabled = true

    override fun isBackEnabled() = backEnabled

    override fun shouldShowTitleBar() = false

    override fun createFragment(): BaseFragment = VerifyCodeLoginFragment().apply {
        arguments = Bundle()
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed so the result is in place when the activity finishes.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
        LoginLogEvent("login_cancel_click", mapOf("type" to "1")).report("login")
    }
}
