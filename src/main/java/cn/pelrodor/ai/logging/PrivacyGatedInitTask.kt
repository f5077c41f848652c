/*
 * An init task whose type decides what is handed to PrivacyController.runAfterPrivacyAccepted.
 * Type 0 hands over a MultiSwitchTask in any process. Every other type does so only in the main
 * process, where it logs first and then hands over a DeferredAction.
 */
package cn.pelrodor.ai.logging

import android.util.Log
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.PrivacyController
import app.task.MultiSwitchTask

class PrivacyGatedInitTask(val type: Int) : IInitTask {
    override fun run(application: FlowApplication) {
        when(type) {
            0 -> {
                PrivacyController.runAfterPrivacyAccepted { MultiSwitchTask(this, 4, application).invoke() }
            }
            else -> {
                if(AndroidUtils.isMainProcess(application)) {
                    Log.i("ShareInitTask", "分享模块初始化")
                    PrivacyController.runAfterPrivacyAccepted { DeferredAction(application, 22).invoke() }
                }
            }
        }
    }
}
