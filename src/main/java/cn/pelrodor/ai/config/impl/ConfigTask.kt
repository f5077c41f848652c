/*
 * Runs config startup work in the main process only, returning at once elsewhere. The utdid lookup
 * is handed to PrivacyController.runAfterPrivacyAccepted, while two further create-stage blocks
 * are launched as separate coroutines on the IO dispatcher, each with a fresh scope that nothing
 * cancels.
 */
package cn.pelrodor.ai.config.impl

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.common.util.PrivacyController
import cn.pelrodor.ai.common.util.isMainProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.threading.MainDispatchers

class ConfigTask : IInitTask {
    override fun run(application: FlowApplication) {
        if (!application.isMainProcess()) return

        // These are main process tasks
        PrivacyController.runAfterPrivacyAccepted {
            ConfigInitAction(
                application,
                0
            ).invoke()
        }

        CoroutineScope(MainDispatchers.ioDispatcher).launch(block = ConfigTaskOnApplicationCreate2())

        CoroutineScope(MainDispatchers.ioDispatcher).launch(block = ConfigTaskOnApplicationCreate3())
    }
}
