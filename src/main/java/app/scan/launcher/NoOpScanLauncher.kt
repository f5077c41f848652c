package app.scan.launcher

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.k_2
import app.task.SwitchTask
import cn.pelrodor.ai.scan.impl.ui.DelayedRefreshAction

/**
 * Every call returns at once and has no effect. Use it wherever a ScanLauncher is required but
 * scanning should do nothing.
 */
class NoOpScanLauncher : ScanLauncher {
    override fun launchScan(context: Context, pageName: String, placeholder: String?, enterScene: String, historyTask: SwitchTask, callback: DelayedRefreshAction) = Unit
    override fun onRestoreScan(fragment: k_2, savedInstanceState: Bundle) = Unit
    override fun onDismissScan(fragment: k_2) = Unit
}
