/*
 * Supplies a dialog button callback whose action depends on index. 0 initializes the account
 * service for the activity; any other value logs a "battery_opt" tracking hit and then requests
 * exemption from battery optimization.
 */
package cn.pelrodor.ai.home.impl.ui.bonus

import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper
import cn.pelrodor.ai.logging.TrackingEvent
import app.registry.ServiceRegistry

class DialogClickAction(val activity: BaseActivity?, val index: Int): () -> Unit {
    override fun invoke() {
        if (index == 0) {
            // runCatching swallows any failure, including the one thrown by activity!! when
            // activity is null.
            runCatching {
                ServiceRegistry.firstOf(AccountApi::class.java).init(activity!!)
            }
        } else {
            val eventData = TrackingEvent("confirm_click").apply {
                addParam("type", "first")
            }
            eventData.sendControlHit("battery_opt")

            // auth：电池优化授权
            runCatching {
                BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(activity!!)
            }
        }
    }
}
