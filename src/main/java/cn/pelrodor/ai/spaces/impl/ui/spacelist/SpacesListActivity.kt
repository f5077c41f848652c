/*
 * Hosts one SpacesListFragment under a visible title bar and passes it the current space id taken
 * from the launching intent.
 */
package cn.pelrodor.ai.spaces.impl.ui.spacelist

import android.os.Bundle
import androidx.core.os.bundleOf
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class SpacesListActivity : SingleFragmentActivity<BaseFragment>() {

    override fun isTitleBarVisible(): Boolean = true

    override fun createFragment(): BaseFragment {
        val bundle: Bundle? = intent.extras
        // Missing extras or a missing key both give an empty id, so the fragment's arguments
        // always hold a non-null string.
        val spaceId = bundle?.getString("current_space_id_bundle_key") ?: ""
        val f = SpacesListFragment()
        f.arguments = bundleOf("current_space_id_bundle_key" to spaceId)
        return f
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
