/*
 * Keeps the state a return from a settings screen needs: the activity, a pending callback, and the
 * lifecycle watcher that ActivityResumeCallbacks reads and clears.
 */
package cn.pelrodor.ai.common.util

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import cn.pelrodor.ai.account.impl.profile.ui.ProfileSwitchHandler
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.widget.ConfirmBottomDialog

class BatteryOptimizationHelper2(val activity: ComponentActivity) {
    var pendingCallback: ProfileSwitchHandler? = null
    var lifecycleCallbacks: ActivityResumeCallbacks? = null

    /**
     * Registered while the helper is constructed, so the helper must be built before the activity
     * is started, since registerForActivityResult throws afterwards. The result is ignored and the
     * pending callback gets null.
     */
    val settingsLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            pendingCallback?.invoke(null)
        }

    companion object {
        @JvmStatic
        fun showBatteryDialog(fragment: BaseFragment, title: String, content: String) {
            ConfirmBottomDialog.ConfirmBottomDialogFactory.newInstance(
                title,
                content,
                title,
                AppUtils.getStringFormatted(R.string.manual_turn_off_battery_opt_cancel),
            ).showInChildFragment(fragment, "CommonBottomDialog")
        }
    }
}
