/*
 * Hosts a new AccountDeleteFragment as its single fragment, answers true to isLoginProxy and
 * overrides nothing else.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import app.ui.base.SingleFragmentActivity

class AccountDeleteActivity : SingleFragmentActivity<AccountDeleteFragment>() {

    override fun createFragment(): AccountDeleteFragment {
        return AccountDeleteFragment()
    }

    override fun isLoginProxy(): Boolean = true

}
