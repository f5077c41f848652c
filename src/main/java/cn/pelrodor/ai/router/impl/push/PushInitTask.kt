/*
 * Defers push setup until privacy is accepted, then installs the badge-clearing ActivityTracker
 * and calls init on a new AccsPushManager.
 */
package cn.pelrodor.ai.router.impl.push

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.common.util.PrivacyController

class PushInitTask : IInitTask {
    override fun run(application: FlowApplication) {
        PrivacyController.runAfterPrivacyAccepted {
            application.registerActivityLifecycleCallbacks(ActivityTracker())
            AccsPushManager().init(application)
        }
    }
}
