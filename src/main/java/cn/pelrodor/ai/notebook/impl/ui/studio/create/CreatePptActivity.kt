/*
 * Hosts a single CreatePptFragment behind the login proxy with status-bar tinting off. It copies
 * the launching intent's "collection_id" extra into the fragment's arguments, and a missing extra
 * becomes an empty string.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class CreatePptActivity : SingleFragmentActivity<BaseFragment>() {
    override fun isLoginProxy() = true
    override fun isStatusBarTintEnabled() = false

    override fun createFragment(): BaseFragment {
        val collectionId = intent.getStringExtra("collection_id").orEmpty()
        return CreatePptFragment().apply {
            arguments = Bundle().apply {
                putString("collection_id", collectionId)
            }
        }
    }
}
