/*
 * Hosts a SpacesManageFragment in edit mode, copying the space's id, name and description from the
 * intent's nested space_data bundle into the fragment's arguments.
 */
package cn.pelrodor.ai.spaces.impl.ui.manage

import androidx.core.os.bundleOf
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class SpacesEditActivity : SingleFragmentActivity<BaseFragment>() {

    companion object {
        const val MODE = 0
    }

    @JvmField
    val loginProxyEnabled = true

    override fun isLoginProxy(): Boolean {
        return loginProxyEnabled
    }

    override fun createFragment(): BaseFragment {
        val spaceData = intent.extras?.getBundle("space_data")
        // If the space_data bundle or one of its keys is missing, the value becomes an empty
        // string, so the fragment gets all three keys and none is null.
        val spaceId = spaceData?.getString("space_id") ?: ""
        val spaceName = spaceData?.getString("space_name") ?: ""
        val spaceDesc = spaceData?.getString("space_desc") ?: ""
        return SpacesManageFragment().apply {
            arguments = bundleOf(
                "is_edit_mode_bundle_key" to true,
                "space_id_bundle_key" to spaceId,
                "space_name_bundle_key" to spaceName,
                "space_desc_bundle_key" to spaceDesc
            )
        }
    }
}
