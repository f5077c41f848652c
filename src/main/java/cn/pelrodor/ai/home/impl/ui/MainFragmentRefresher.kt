/*
 * Runs one of four UI routines on a MainFragment, chosen by kind when invoked, and always returns
 * Unit. Kind 0 schedules a delayed task and a UI refresh. Kind 1 syncs the input box, hint and
 * mode switch with the page mode and the typed text. Kind 2 shows the battery optimization dialog
 * when the helper says it is due, and any other kind stops speech input.
 */
package cn.pelrodor.ai.home.impl.ui

import app.home.mode.ModeManager
import asrtask.AsrTask
import app.battery.ui.BatteryOptClickAction
import app.battery.ui.BatteryOptDialogHelper
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.common.util.showWithFade
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.asr.AsrManager
import cn.pelrodor.ai.logging.TrackingEvent
import org.greenrobot.eventbus.EventBus
import events.AsrStopEvent
import inputstate.InputStateEvent

class MainFragmentRefresher(private val fragment: MainFragment, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val fragment = fragment
                // The task is posted before scheduleUiRefresh is called, but it runs about 100 ms
                // later.
                MainThread.mainHandler.postDelayed(MainFragmentDelayedTask(fragment, 1), 100L)
                fragment.scheduleUiRefresh()
            }
            1 -> {
                val binding = fragment.getBinding()
                val mode = fragment.getSharedViewModel().pageMode.value
                // In text mode, an empty input shows the faded-in hint instead of the edit text,
                // and typed text shows the edit text with the hint hidden. Other modes hide both.
                if (mode == PageMode.TEXT_MESSAGE) {
                    if (binding.inputEditText.text.isNullOrEmpty()) {
                        setGone(binding.inputEditText)
                        showWithFade(binding.chatInputHintTv)
                    } else {
                        setVisible(binding.inputEditText)
                        setGone(binding.chatInputHintTv)
                    }
                } else {
                    setGone(binding.inputEditText)
                    setGone(binding.chatInputHintTv)
                }
                // The mode switch stays hidden in MANUS_CHATBOT mode and while the input is empty.
                // Otherwise it is bound to the fragment's switch function, kind 1.
                if (ModeManager.getModeCode() == "MANUS_CHATBOT") {
                    setGone(binding.cwMode)
                } else {
                    if (binding.inputEditText.text.isEmpty()) {
                        setGone(binding.cwMode)
                    } else {
                        ModeManager.bindSwitch(
                            binding.cwMode,
                            MainFragmentSwitchFunction(fragment, 1)
                        )
                    }
                    // tipLayout is shown only outside MANUS_CHATBOT when quick tools are enabled,
                    // and it is never hidden here.
                    if (fragment.quickToolsEnabled) {
                        setVisible(binding.tipLayout)
                    }
                }
                // Listeners get InputStateEvent(true) after every kind 1 sync.
                EventBus.getDefault().post(InputStateEvent(true))
            }
            2 -> {
                val activity = fragment.requireActivity() as BaseActivity
                if (BatteryOptDialogHelper.shouldShowBatteryOptDialog()) {
                    TrackingEvent("battery_opt_dialog_show")
                        .addParam("type", "first")
                        .sendOriginalHit("battery_opt")
                    // The flag is set as the dialog is about to show, whichever button the user
                    // then picks.
                    BatteryOptimizationHelper.hasPromptUserPref = true
                    val config = CommonBigDialog.Config2().apply {
                        iconRes = R.drawable.turn_off_battery_opt_ic
                        backgroundRes = R.drawable.battery_opt_dialog_bg
                        title = AppUtils.getStringFormatted(R.string.turn_off_battery_opt_title)
                        description = AppUtils.getStringFormatted(R.string.turn_off_battery_opt_desc)
                        titleColor = R.color.c19213D
                        descriptionColor = R.color.c666F8D
                        confirmText = AppUtils.getStringFormatted(R.string.turn_off_battery_opt_confirm)
                        cancelText = AppUtils.getStringFormatted(R.string.turn_off_battery_opt_cancel)
                        confirmBackgroundRes = R.drawable.battery_opt_confirm_btn_bg
                        cancelBackgroundRes = R.drawable.battery_opt_cancel_btn_bg
                        confirmColor = R.color.white
                        cancelColor = R.color.c19213D
                        confirmCallback = BatteryOptClickAction(activity, 0)
                        cancelCallback = DeferredAction(activity, 16)
                    }
                    // The dialog is shown under the tag battery_optimization_dialog. Confirm runs
                    // BatteryOptClickAction kind 0, and cancel runs DeferredAction kind 16.
                    CommonBigDialog().apply { this.config = config }
                        .showIfAbsent(activity, "battery_optimization_dialog", false)
                }
            }
            else -> {
                EventBus.getDefault().post(AsrStopEvent())
                // AsrStopEvent is posted in every case, but the native task runs only once the
                // recognizer is initialized and has a native handle.
                if (AsrManager.initialized && AsrManager.nativeNui != null) {
                    MainThread.runOnMainThread(AsrTask(5))
                }
            }
        }
        return Unit
    }
}
