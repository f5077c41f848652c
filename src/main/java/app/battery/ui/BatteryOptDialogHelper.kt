/*
 * Decides whether the battery optimization reminder is due and shows it.
 * shouldShowBatteryOptDialog gives the condition, and showBatteryOptDialog does no check of its
 * own: it logs a show event, then opens a dialog under the same tag that BatteryOptClickAction
 * uses on its cancel path.
 */
package app.battery.ui

import app.factory.SingletonSupplier
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.debug.api.DebugApi
import cn.pelrodor.ai.logging.TrackingEvent

fun shouldShowBatteryOptDialog(): Boolean {
    ServiceRegistry.firstOf(DebugApi::class.java)
    // True only when the app is not yet exempt and the prompted pref is false; if either is true,
    // for example the app is already exempt, the result is false.
    return !(BatteryOptimizationHelper.isIgnoringBatteryOptimizations() || BatteryOptimizationHelper.hasPromptUserPref)
}

fun showBatteryOptDialog(activity: BaseActivity) {
    val event = TrackingEvent("battery_opt_dialog_show")
    event.addParam("type", "remind")
    event.sendCustomHit()
    val config = CommonBigDialog.Config2().apply {
        iconRes = R.drawable.turn_off_battery_opt_warning_ic
        backgroundRes = R.drawable.battery_opt_dialog_bg
        title = AppUtils.getString(R.string.manual_turn_off_battery_opt_title)
        description = AppUtils.getString(R.string.manual_turn_off_battery_opt_desc)
        titleColor = R.color.c19213D
        descriptionColor = R.color.c666F8D
        confirmText = AppUtils.getString(R.string.manual_turn_off_battery_opt_confirm)
        cancelText = AppUtils.getString(R.string.manual_turn_off_battery_opt_cancel)
        confirmBackgroundRes = R.drawable.battery_opt_confirm_btn_bg
        cancelBackgroundRes = R.drawable.battery_opt_cancel_btn_bg
        confirmColor = R.color.white
        cancelColor = R.color.c19213D
        confirmCallback = SingletonSupplier(11)
        // Cancel here logs type remind, while the first dialog's cancel in BatteryOptClickAction
        // logs type first.
        cancelCallback = {
            val event = TrackingEvent("cancel_click")
            event.addParam("type", "remind")
            event.sendControlHit("battery_opt")
        }
    }
    val dialog = CommonBigDialog()
    dialog.config = config
    dialog.showIfAbsent(activity, "second_battery_optimization_dialog", true)
}
