/*
 * Single-fragment activity that hosts a new ThemeSettingFragment, with status-bar tinting turned
 * off and isLoginProxy returning true.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class ThemeSettingActivity : SingleFragmentActivity<ThemeSettingFragment>() {
    override fun isStatusBarTintEnabled(): Boolean = false

    override fun isLoginProxy(): Boolean = true
    override fun createFragment(): ThemeSettingFragment = ThemeSettingFragment()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
