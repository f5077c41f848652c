/*
 * Hosts one EditProfileFragment and answers true to isLoginProxy. It gives the fragment the
 * intent's nested user-info bundle as arguments, or null if that bundle is absent.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class EditProfileActivity : SingleFragmentActivity<EditProfileFragment>() {
    override fun isLoginProxy(): Boolean {
        return true
    }

    override fun createFragment(): EditProfileFragment {
        return EditProfileFragment().apply {
            arguments = intent.extras?.getBundle("user_info_bean_bundle_key")
        }
    }
}
