/*
 * Hosts AboutFragment in the shared container screen, windowed rather than full screen, with the
 * back button always shown.
 */
package cn.pelrodor.ai.account.profile

import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class AboutActivity : ContainerActivity() {
    private val showBackButton = true

    override fun createFragment(): BaseFragment {
        return AboutFragment()
    }
    
    override fun isFullScreen(): Boolean = false
    
    override fun isBackButtonShown(): Boolean {
        return showBackButton
    }

    companion object {
        const val NONE = 0
    }
}
