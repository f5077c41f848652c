/*
 * Hosts a single NotificationCenterFragment under a transparent status bar with a white color, and
 * passes the launching intent's "type" extra to the fragment as an argument.
 */
package cn.pelrodor.ai.account.impl.notification.ui

import androidx.core.os.bundleOf
import app.registry.ServiceRegistry
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import push.message.PushNotifier

class NotificationCenterActivity : SingleFragmentActivity<NotificationCenterFragment>() {

    override fun isStatusBarTransparent(): Boolean = true

    init {
        AppUtils.getColorFromContext(this, R.color.dark_1_5)
    }

    override fun createFragment(): NotificationCenterFragment {
            return NotificationCenterFragment().apply {
                // When the "type" extra is missing, an empty string is passed instead, so the
                // fragment always gets a non-null value.
                arguments = bundleOf("type" to (intent.getStringExtra("type") ?: ""))
            }
        }
    override fun getStatusBarColor(): Int =
        AppUtils.getColorFromContext(this, R.color.white)

    override fun onBeforeDecorSetup() {}

    override fun onBackPressed() {
        // Back only goes through when the first registered PushNotifier says push is disabled.
        // Otherwise the press is consumed and the activity stays open.
        if (!ServiceRegistry.firstOf(PushNotifier::class.java).isPushEnabled(this)) {
            super.onBackPressed()
        }
    }
}
