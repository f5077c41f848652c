/*
 * Hosts AccountSettingFragment in the container screen, not full screen, with the back button
 * shown.
 */
package cn.pelrodor.ai.account.profile

import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * 账户设置页面
 */
class AccountSettingActivity : ContainerActivity() {
    /**
     * Fixed at true, so isBackButtonShown always returns true.
     */
    private val showBackButton = true

    override fun createFragment(): BaseFragment {
        return AccountSettingFragment()
    }

    override fun isFullScreen(): Boolean = false

    override fun isBackButtonShown(): Boolean {
        return showBackButton
    }
}
