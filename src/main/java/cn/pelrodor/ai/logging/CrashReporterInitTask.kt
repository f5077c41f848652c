/*
 * Sets up crash reporting at app start. run posts the work to ApplicationTaskRunner, which later
 * calls initCrashReporter with the application. That method builds a ReporterConfigure with debug
 * mode, system, radio and events log dumps, ANR catching and all-thread dumps switched on and
 * deduplication off. It then enables MotuCrashReporter with that configuration.
 */
package cn.pelrodor.ai.logging

import android.app.Application
import cn.pelrodor.ai.common.util.ApplicationTaskRunner
import cn.pelrodor.ai.common.util.DateHolder
import com.alibaba.motu.crashreporter.MotuCrashReporter
import com.alibaba.motu.crashreporter.ReporterConfigure
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask

class CrashReporterInitTask : IInitTask {

    /**
     * Setup is handed to ApplicationTaskRunner rather than run inline in run.
     */
    override fun run(application: FlowApplication) {
        ApplicationTaskRunner.instance.post {
            initCrashReporter(application)
        }
    }

    private fun initCrashReporter(application: Application) {
        val configuration = ReporterConfigure()
        configuration.setEnableDebug(true)
        configuration.setEnableDumpSysLog(true)
        configuration.setEnableDumpRadioLog(true)
        configuration.setEnableDumpEventsLog(true)
        configuration.setEnableCatchANRException(true)
        // ANR catching is switched on by the previous call and limited here to the main thread.
        configuration.setEnableANRMainThreadOnly(true)
        configuration.setEnableDumpAllThread(true)
        configuration.enableDeduplication = false
        // The user id from DateHolder.uid() is passed as text, and the argument before the
        // configuration is left null.
        MotuCrashReporter.getInstance().enable(
            application,
            "YOUR_APP_KEY@android",
            "YOUR_APP_KEY",
            DateHolder.uid().toString(),
            "YOUR_APP_ID@iflow_android_1.13.0",
            null,
            configuration
        )
    }
}
