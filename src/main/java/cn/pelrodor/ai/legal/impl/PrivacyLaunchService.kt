package cn.pelrodor.ai.legal.impl

import app.launch.LaunchService
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.PrivacyController

/**
 * The launch service (ServiceRegistry key LaunchService): shows the first-launch consent dialog
 * until the privacy terms are accepted.
 */
class PrivacyLaunchService : LaunchService {
    override fun start(activity: BaseActivity, onReady: () -> Unit) {
        if (PrivacyController.hasAcceptedPrivacyPolicy2) {
            onReady()
        } else {
            PrivacyDialog().showIfAbsent(activity, "PrivacyDialog", false)
        }
    }
}
