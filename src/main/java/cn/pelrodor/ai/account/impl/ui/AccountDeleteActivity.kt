/*
 * Hosts AccountDeleteFragment inside the shared container activity, with the toolbar shown above
 * it.
 */
package cn.pelrodor.ai.account.impl.ui

import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class AccountDeleteActivity : ContainerActivity() {

    override fun createFragment(): BaseFragment = AccountDeleteFragment()

    override fun isToolbarVisible(): Boolean = true
}
