package cn.pelrodor.ai.account.impl.notification.ui

import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class NotificationReviewDetailActivity : SingleFragmentActivity() {

    override val immersive: Boolean = true
    /**
     * The launching intent's extras become the fragment's arguments; null extras leave the
     * arguments null.
     */
    override val contentFragment: BaseFragment get() = NotificationReviewDetailFragment().apply {
        arguments = intent.extras
    }
}
