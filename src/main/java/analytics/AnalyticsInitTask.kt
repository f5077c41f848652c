package analytics

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.common.util.PrivacyController
import com.alibaba.analytics.AnalyticsMgr

/**
 * Registry init task (IInitTask slot 4): starts the UT analytics manager once the privacy terms
 * are accepted, like the other analytics setup (startup.PrivacyInitTask(1)).
 */
class AnalyticsInitTask : IInitTask {
    override fun run(application: FlowApplication) {
        PrivacyController.runAfterPrivacyAccepted { AnalyticsMgr.init(application) }
    }
}
