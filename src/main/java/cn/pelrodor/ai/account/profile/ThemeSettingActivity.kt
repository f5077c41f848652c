/*
 * Hosts ThemeSettingFragment in the container screen, kept out of full screen, with the back
 * button always shown to the user.
 */
package cn.pelrodor.ai.account.profile

import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * 主题设置页面
 */
class ThemeSettingActivity : ContainerActivity() {
    /**
     * Fixed at true, so isBackButtonShown always returns true.
     */
    private val showBackButton = true

    override fun createFragment(): BaseFragment {
        return ThemeSettingFragment()
    }

    override fun isFullScreen(): Boolean = false

    override fun isBackButtonShown(): Boolean {
        return showBackButton
    }

    companion object {
        const val NONE = 0
    }
}
