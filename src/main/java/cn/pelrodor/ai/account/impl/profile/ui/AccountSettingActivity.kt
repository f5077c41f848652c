/*
 * Account settings host that creates a new AccountSettingFragment as its only fragment. It answers
 * false to isStatusBarTintEnabled and true to isLoginProxy.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import app.ui.base.SingleFragmentActivity

/**
 * 账号设置
 */
class AccountSettingActivity : SingleFragmentActivity<AccountSettingFragment>() {
    override fun createFragment(): AccountSettingFragment {
        return AccountSettingFragment()
    }

    override fun isStatusBarTintEnabled(): Boolean {
        return false
    }

    override fun isLoginProxy(): Boolean = true

}
