/*
 * Runs the click handler chosen by the action code given at construction, so one class serves
 * several dialog buttons. Code 0 asks the system to exempt the app from battery optimization. Code
 * 1 records that the user rated the app and opens its store page. Every other code logs the cancel
 * and shows the manual-guide dialog. Each branch sends its own tracking hits, and the activity
 * passed in is used both to launch intents and to host the dialog.
 */
package app.battery.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v4.media.StringHelpers
import app.core.AppHolder
import functions.NoArgFunction
import app.listener.RatingPreferences
import app.supplier.LazySupplier
import tracking.TrackingHelper
import app.ui.base.BaseActivity
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper
import cn.pelrodor.ai.common.util.LazyValueSupplier
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics

/**
 * action picks the branch in invoke; only 0 and 1 have their own branches, so any other value, say
 * 2 or -1, falls to the cancel path.
 */
class BatteryOptClickAction(
    private val activity: BaseActivity,
    private val action: Int
) : NoArgFunction<Unit> {
    override fun invoke() {
        when (action) {
            // Confirm on the first battery optimization dialog
            0 -> {
                val event = TrackingEvent("confirm_click")
                event.addParam("type", "first")
                event.sendControlHit("battery_opt")
                // Any Throwable from the request is caught and dropped, so invoke returns normally
                // even if the system request fails.
                try {
                    BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(activity)
                } catch (throwable: Throwable) {
                }
            }
            // Rating accepted: open the app's store page
            1 -> {
                // The rated flag is set before the store launch, so it stays true even when no
                // store app can handle the intent.
                RatingPreferences.rated = true
                val uri = Uri.parse("market://details?id=" + (AppHolder.getInstance() as FlowApplication).packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // With these flags the store page opens as its own document task and is not kept
                // in the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.showToast(R.string.phone_no_market)
                }
                // On a duplicate key the common params win, because Map plus Map keeps the
                // right-hand value; this hit is sent whether or not the store opened.
                val params = mapOf("source" to RatingPreferences.ratingSource) + TrackingEvent.buildCommonParams()
                val builder = TrackingHelper.buildControlHit(params, "rating", "yes_click")
                // Each merged param is also copied onto the builder under its own key before the
                // hit is built and sent.
                for (entry in params.entries) {
                    StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
            }
            // Cancel on the first battery optimization dialog: show the manual guide dialog
            else -> {
                val cancelEvent = TrackingEvent("cancel_click")
                cancelEvent.addParam("type", "first")
                cancelEvent.sendControlHit("battery_opt")
                val showEvent = TrackingEvent("battery_opt_dialog_show")
                showEvent.addParam("type", "remind")
                showEvent.sendCustomHit()
                val config = CommonBigDialog.Config2().apply {
                    fullWidth = true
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
                    confirmCallback = LazySupplier(22)
                    cancelCallback = LazyValueSupplier(18)
                }
                val dialog = CommonBigDialog()
                dialog.config = config
                // Uses the same tag as showBatteryOptDialog, but this config also sets fullWidth
                // and uses different confirm and cancel callbacks.
                dialog.showIfAbsent(activity, "second_battery_optimization_dialog", true)
            }
        }
    }
}
