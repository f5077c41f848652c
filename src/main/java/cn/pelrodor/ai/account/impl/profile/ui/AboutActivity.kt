/*
 * Hosts a new AboutFragment as its single fragment. It answers false to isStatusBarTintEnabled and
 * true to isLoginProxy.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import app.ui.base.SingleFragmentActivity

class AboutActivity : SingleFragmentActivity<AboutFragment>() {
    companion object {
        const val DEFAULT_FLAGS3 = 0x0
    }

    override fun createFragment(): AboutFragment = AboutFragment()

    override fun isStatusBarTintEnabled(): Boolean = false

    override fun isLoginProxy(): Boolean = true
}
