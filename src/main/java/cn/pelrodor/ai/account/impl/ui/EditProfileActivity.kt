/*
 * Hosts EditProfileFragment with a visible toolbar, handing it the bundle nested under the
 * user_info_bean_bundle_key extra as arguments, or null when missing.
 */
package cn.pelrodor.ai.account.impl.ui

import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class EditProfileActivity : ContainerActivity() {

    override fun createFragment(): BaseFragment {
        return EditProfileFragment().apply {
            arguments = intent.extras?.getBundle("user_info_bean_bundle_key")
        }
    }

    override fun isToolbarVisible(): Boolean = true
}
