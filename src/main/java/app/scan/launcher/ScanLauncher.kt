package app.scan.launcher

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.k_2
import app.task.SwitchTask
import cn.pelrodor.ai.scan.impl.ui.DelayedRefreshAction

/**
 * Starts a scan and gets the hosting fragment's restore and dismiss events.
 */
interface ScanLauncher {

    /**
     * placeholder may be null, and every other argument is required.
     */
    fun launchScan(
        context: Context,
        pageName: String,
        placeholder: String?,
        enterScene: String,
        historyTask: SwitchTask,
        callback: DelayedRefreshAction,
    )

    fun onRestoreScan(fragment: k_2, savedInstanceState: Bundle)

    fun onDismissScan(fragment: k_2)
}
