/*
 * Drives a two-step prompt about battery optimization. checkBatteryOptimization shows the first
 * dialog only while the app is not exempt and the prompt flag is unset. Confirming asks the system
 * to exempt the package. Cancelling opens a second dialog, whose cancel button opens the app's
 * details settings. Each dialog show and each button press logs a tracking event tagged first or
 * remind.
 */
package cn.pelrodor.ai.home.impl.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.dialog.CommonDialog
import cn.pelrodor.ai.common.util.ActivityProvider
import cn.pelrodor.ai.common.util.BatteryOptSettings
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getStringRes
import cn.pelrodor.ai.common.util.runAction
import cn.pelrodor.ai.logging.TrackingEvent
import d5.BatteryOptService
import app.registry.ServiceRegistry
import app.core.AppHolder

/**
 * 检查并提示用户关闭电池优化设置
 */
fun BaseActivity.checkBatteryOptimization() {
    if (!shouldCheckBatteryOptimization()) {
        return
    }

    TrackingEvent("battery_opt_dialog_show").apply {
        addParam("type", "first")
        logShow("battery_opt")
    }
    // Set before the dialog appears, so later checks return false whichever button is pressed.
    BatteryOptSettings.promptShown = true
    CommonDialog().apply {
        params = CommonDialog.Params().apply {
            iconRes = R.drawable.turn_off_battery_opt_ic
            backgroundRes = R.drawable.battery_opt_dialog_bg

            title = getStringRes(R.string.turn_off_battery_opt_title)
            message = getStringRes(R.string.turn_off_battery_opt_desc)
            titleColor = R.color.c19213D
            messageColor = R.color.c666F8D

            confirmText = getStringRes(R.string.turn_off_battery_opt_confirm)
            cancelText = getStringRes(R.string.turn_off_battery_opt_cancel)
            confirmBg = R.drawable.battery_opt_confirm_btn_bg
            cancelBg = R.drawable.battery_opt_cancel_btn_bg
            confirmTextColor = R.color.white
            cancelTextColor = R.color.c19213D

            onConfirm = {
                TrackingEvent("confirm_click").apply {
                    addParam("type", "first")
                    logClick("battery_opt")
                }
                runAction {
                    try {
                        // Requests the exemption for this package. A failure to start it, such as
                        // no matching activity, is caught and only printed.
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                            data = Uri.parse("package:${this@checkBatteryOptimization.packageName}")
                        }
                        this@checkBatteryOptimization.startActivityForResult(intent, 1233)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Declining the first dialog opens the second one.
            onCancel = {
                TrackingEvent("cancel_click").apply {
                    addParam("type", "first")
                    logClick("battery_opt")
                }
                this@checkBatteryOptimization.showBatteryOptimizationSetting()
            }
        }
    }.show(this, "battery_optimization_dialog", false)
}

/**
 * 检查是否需要显示电池优化提示
 */
fun shouldCheckBatteryOptimization(): Boolean {
    // Refreshes the service before reading the exemption state. Returns true only when the app is
    // not exempt and has not yet been prompted.
    ServiceRegistry.firstOf(BatteryOptService::class.java).refresh()
    return !BatteryOptSettings.isExempt() && !BatteryOptSettings.promptShown
}

/**
 * 显示电池优化设置引导弹窗
 */
fun BaseActivity.showBatteryOptimizationSetting() {
    // Unlike the first dialog, this one does not change promptShown.
    TrackingEvent("battery_opt_dialog_show").apply {
        addParam("type", "remind")
        logShow("battery_opt")
    }

    CommonDialog().apply {
        params = CommonDialog.Params().apply {
            iconRes = R.drawable.turn_off_battery_opt_warning_ic
            backgroundRes = R.drawable.battery_opt_dialog_bg

            title = getStringRes(R.string.manual_turn_off_battery_opt_title)
            message = getStringRes(R.string.manual_turn_off_battery_opt_desc)
            titleColor = R.color.c19213D
            messageColor = R.color.c666F8D

            confirmText = getStringRes(R.string.manual_turn_off_battery_opt_confirm)
            cancelText = getStringRes(R.string.manual_turn_off_battery_opt_cancel)
            confirmBg = R.drawable.battery_opt_confirm_btn_bg
            cancelBg = R.drawable.battery_opt_cancel_btn_bg
            confirmTextColor = R.color.white
            cancelTextColor = R.color.c19213D

            // The confirm button only logs the click.
            onConfirm = {
                TrackingEvent("confirm_click").apply {
                    addParam("type", "remind")
                    logClick("battery_opt")
                }
            }

            // The cancel button opens the details settings page for the activity from
            // ActivityProvider.current(), or for this activity when that is null.
            onCancel = {
                TrackingEvent("cancel_click").apply {
                    addParam("type", "remind")
                    logClick("battery_opt")
                }
                val activity = ActivityProvider.current() ?: this@showBatteryOptimizationSetting
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:${activity.packageName}")
                }
                activity.startActivity(intent)
            }
        }
    }.show(this, "second_battery_optimization_dialog", true)
}
