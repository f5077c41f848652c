/*
 * Hosts one chat history fragment and copies the space id from the launching intent into its
 * arguments.
 */
package cn.pelrodor.ai.spaces.impl.ui.history

import androidx.core.os.bundleOf
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import app.ui.base.SingleFragmentActivity

class SpacesChatHistoryActivity: SingleFragmentActivity<BaseFragment>() {

    private val allowBack = true

    override fun isLoginProxy(): Boolean {
        return allowBack
    }

    override fun createFragment(): BaseFragment {
        // A missing extra becomes an empty string, so the fragment's non-null lookup of this key
        // still succeeds.
        val spaceId = intent.extras?.getString("space_id_bundle_key") ?: ""
        return SpacesChatHistoryFragment().apply {
            arguments = bundleOf("space_id_bundle_key" to spaceId)
        }
    }

    companion object {
        @JvmField
        val defaultFlag = 0
    }
}
