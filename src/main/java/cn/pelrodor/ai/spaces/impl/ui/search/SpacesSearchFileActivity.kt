/*
 * Hosts SpacesSearchFileFragment as its single fragment and requires login through isLoginProxy.
 */
package cn.pelrodor.ai.spaces.impl.ui.search

import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class SpacesSearchFileActivity : SingleFragmentActivity<BaseFragment>() {

    override fun isLoginProxy(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate with zero resources, so the screen opens without a
        // transition animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
    }

    override fun createFragment(): BaseFragment {
        return SpacesSearchFileFragment().apply {
            // Passes the bundle stored under args_bundle_key in the launching intent to the
            // fragment as its arguments.
            arguments = intent.getBundleExtra("args_bundle_key")
        }
    }

    companion object {

        const val DEFAULT_CODE: Int = 0

    }

}
