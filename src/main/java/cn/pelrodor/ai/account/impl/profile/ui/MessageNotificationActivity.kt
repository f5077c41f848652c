/*
 * Hosts one MessageNotificationFragment with no arguments. It answers true to isLoginProxy and
 * false to isStatusBarTintEnabled; the base class decides what those answers do.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class MessageNotificationActivity : SingleFragmentActivity<MessageNotificationFragment>() {
    override fun isLoginProxy(): Boolean {
        return true
    }

    override fun createFragment(): MessageNotificationFragment {
        return MessageNotificationFragment()
    }

    override fun isStatusBarTintEnabled(): Boolean {
        return false
    }
}
