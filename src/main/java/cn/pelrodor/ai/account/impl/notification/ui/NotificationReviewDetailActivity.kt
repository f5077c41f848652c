/*
 * Hosts a NotificationReviewDetailFragment under a transparent status bar and gives it the
 * launching intent's entire extras bundle as its arguments.
 */
package cn.pelrodor.ai.account.impl.notification.ui

import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class NotificationReviewDetailActivity : SingleFragmentActivity<NotificationReviewDetailFragment>() {

    override fun isStatusBarTransparent(): Boolean = true
    override fun createFragment(): NotificationReviewDetailFragment = NotificationReviewDetailFragment().apply {
        arguments = intent.extras
    }
}
