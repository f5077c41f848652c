/*
 * Handles taps on the home mode switch. Each tap is logged through the analytics tracker. If
 * canSwitch allows, the switch state is set, the chosen code is stored as
 * ModeManager.modeCodeChoice, and the re-resolved Mode is published. If not, a toast is shown
 * instead.
 */
package app.home.mode

import tracking.TrackingHelper
import cn.pelrodor.ai.common.ui.view.CommonSwitch
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics
import kotlin.jvm.internal.Ref

class ModeSwitchAction(
    private val code: Ref.ObjectRef<String>,
    private val canSwitch: () -> Boolean,
    private val switch: CommonSwitch,
    private val modeCode: Ref.ObjectRef<String>,
    private val innerModeCode: Ref.ObjectRef<String>
): (Boolean) -> Unit {
    override fun invoke(switchCode: Boolean) {
        // The tap is logged before canSwitch is checked, so refused switches are tracked too. The
        // status value is the on/off label bindSwitch chose.
        val params = mutableMapOf("status" to code.element) + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(
            params,
            "home",
            "submode_click"
        )
        for ((key, value) in params) {
            builder.setProperty(key, value.toString())
        }
        UTAnalytics.getInstance().defaultTracker.send(
            builder.build()
        )
        if(canSwitch()) {
            switch.applyState(switchCode, false)
            // true stores modeCode and false stores innerModeCode. bindSwitch fills these holders
            // so each side maps to either the parent code or the sub-mode code.
            val cc = if(switchCode) {
                modeCode.element
            } else {
                innerModeCode.element
            }
            ModeManager.modeCodeChoice = cc
            ModeManager.updateCurrentMode(ModeManager.findMode())
        } else {
            ToastUtils.showToast(R.string.cannot_switch_mode)
        }
    }
}
