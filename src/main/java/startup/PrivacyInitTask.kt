/*
 * Startup task with two modes chosen by selector. With 0 it installs a VoiceModeOrBundleFunction
 * and a PanelFunction on CommonUtils' static fields. With any other value it records the first
 * open time if none is stored, then queues InitAction selector 0, the analytics setup, to run
 * after privacy is accepted.
 */
package startup

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.common.util.PrivacyController
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PanelFunction
import cn.pelrodor.ai.home.impl.viewmodel.VoiceModeOrBundleFunction
import cn.pelrodor.ai.logging.LoggingManager
import utils.CommonUtils

class PrivacyInitTask(val selector: Int) : IInitTask {
    override fun run(application: FlowApplication) {
        when (selector) {
            0 -> {
                val viewModelFunction = VoiceModeOrBundleFunction(1)
                val panelFunction = PanelFunction(4)
                CommonUtils.viewModel = viewModelFunction
                CommonUtils.attachmentContract = panelFunction
            }
            else -> {
                // -1 means no first open time has been stored yet
                if (LoggingManager.firstOpenTime == -1L) {
                    // Only a run that finds no stored value sets it, so an earlier first open time
                    // is kept.
                    LoggingManager.firstOpenTime = System.currentTimeMillis()
                }
                // The application is passed as the target, because InitAction's selector 0 casts
                // its target to FlowApplication.
                PrivacyController.runAfterPrivacyAccepted(InitAction(application, 0))
            }
        }
    }
}
