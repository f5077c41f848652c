/*
 * Hosts a CommunityPublishTaskFragment whose arguments are the bundle passed in the intent under
 * "args_bundle_key", and gates back presses on the push-enabled state.
 */
package cn.pelrodor.ai.community.impl.ui.tasks

import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import push.message.PushNotifier
import app.registry.ServiceRegistry

class CommunityPublishTaskActivity : SingleFragmentActivity<BaseFragment>() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    val swipeBackEnabled: Boolean = true

    override fun createFragment(): BaseFragment {
        return CommunityPublishTaskFragment().also {
            it.arguments = intent.getBundleExtra("args_bundle_key")
        }
    }

    override fun onBackPressed() {
        // Back finishes through the default handling only when push is not enabled; with push
        // enabled, the press is swallowed here.
        if (!ServiceRegistry.firstOf(PushNotifier::class.java).isPushEnabled(this)) {
            super.onBackPressed()
        }
    }

    /**
     * Returns swipeBackEnabled, which is always true.
     */
    override fun isLoginProxy(): Boolean {
        return swipeBackEnabled
    }
}
