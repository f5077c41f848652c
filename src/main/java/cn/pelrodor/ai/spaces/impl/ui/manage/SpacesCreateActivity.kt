/*
 * Hosts a SpacesManageFragment in create mode, with isLoginProxy always reporting true.
 */
package cn.pelrodor.ai.spaces.impl.ui.manage

import androidx.core.os.bundleOf
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class SpacesCreateActivity : SingleFragmentActivity<BaseFragment>() {

    companion object {
        const val MODE = 0
    }

    @JvmField
    val loginProxyEnabled = true

    override fun isLoginProxy(): Boolean {
        return loginProxyEnabled
    }

    override fun createFragment(): BaseFragment {
        return SpacesManageFragment().apply {
            // Only the edit-mode flag is passed, set to false; there is no id, name or description
            // for the fragment to prefill.
            arguments = bundleOf("is_edit_mode_bundle_key" to false)
        }
    }
}
