/*
 * Holds the home screen's chosen mode, which is a stored code resolved against HomeConfigStore's
 * modes and published through a LiveData. A forced code overrides both. findMode turns the stored
 * code into a Mode. bindSwitch sets up a CommonSwitch from that Mode and attaches a
 * ModeSwitchAction, which writes a new code back and calls updateCurrentMode.
 */
package app.home.mode

import androidx.lifecycle.MutableLiveData
import app.home.config.HomeConfigStore
import preference.LongPreferenceProperty
import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.ui.view.CommonSwitch
import cn.pelrodor.ai.common.util.UiConfig
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setValueIfChanged
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.logging.TrackingEvent
import kotlin.jvm.internal.Ref

object ModeManager {
    /**
     * The default is computed once, when the object is initialised. Modes are scanned in order,
     * and the first one flagged defaultCode gives its appCode, or its subMode's appCode if only
     * the subMode is flagged. A null code becomes empty, and no flag at all gives the hard-coded
     * fallback.
     */
    var modeCodeChoice : String by LongPreferenceProperty(
        String::class,
        UiConfig.uiStore,
        "modeCode",
        run {
            for (it in (ServiceRegistry.firstOf(HomeConfigStore::class.java).getModes())) {
                if (it.defaultCode) {
                    return@run it.appCode ?: ""
                }
                if (it.subMode?.defaultCode != true) {
                    continue
                }
                return@run it.subMode?.appCode ?: ""
            }
            "NET_DEEPSEEK"
        }
    )

    /**
     * This must stay below modeCodeChoice, because findMode reads that delegate while this
     * initialiser runs.
     */
    val currentMode = MutableLiveData(this.findMode())

    // A non-empty code takes precedence over the stored choice and hides the switch
    @JvmField
    var forcedModeCode: String = ""

    /** Quick tool search mode of the home input ("translation", "webSummary", "scholar" or ""). */
    var searchMode: String = ""

    val modeCode : String
        get() {
            if (this.forcedModeCode.isNotEmpty()) {
                return this.forcedModeCode
            }
            return this.findMode().appCode ?: ""
        }

    /**
     * Example: with stored code "B" and a mode "A" whose subMode is "B", this returns that subMode
     * with A's title, display and desc written onto it and outerAppCode set to "A". With no match
     * at either level it returns an empty Mode().
     */
    fun findMode(): Mode {
        val config = ServiceRegistry.firstOf(HomeConfigStore::class.java)
        var result = Mode()
        val appCode = this.modeCodeChoice
        for (mode in config.getModes()) {
            if (mode.appCode == appCode) {
                return mode
            } else if (mode.subMode?.appCode == appCode) {
                result = mode.subMode ?: Mode()
                result.title = mode.title
                result.display = mode.display
                result.desc = mode.desc
                result.outerAppCode = mode.appCode
                break
            } else {
                continue
            }
        }
        return result
    }

    /**
     * Only appCode is compared, so a Mode with the same code but other changed fields is not
     * published.
     */
    fun updateCurrentMode(mode: Mode?) {
        if (this.currentMode.value?.appCode != mode?.appCode) {
            this.currentMode.setValueIfChanged(mode)
        }
    }

    fun bindSwitch(view: CommonSwitch, canSwitch: () -> Boolean) {
        val mode = this.findMode()
        if (mode.subMode?.switch.isNullOrEmpty() && mode.switch.isEmpty()) {
            view.setGone()
        } else {
            // These holders go to ModeSwitchAction, which reads them at each click.
            val code = Ref.ObjectRef<String>()
            code.element = ""
            val outCode = Ref.ObjectRef<String>()
            outCode.element = ""
            view.setVisible()
            val keyStr = Ref.ObjectRef<String>()
            keyStr.element = ""
            // A mode reached as a sub-mode shows the switch on, and turning it off returns to
            // outerAppCode. Otherwise the switch shows off, on picks the sub-mode's code, and off
            // keeps the mode's own code.
            if (mode.subMode?.switch.isNullOrEmpty()) {
                outCode.element = mode.appCode ?: ""
                code.element = mode.outerAppCode ?: ""
                view.setTagAndClearUrls(mode.switch ?: "")
                view.applyState(true, false)
                keyStr.element = "on"
            } else {
                code.element = mode.appCode
                outCode.element = mode.subMode?.appCode ?: ""
                view.setTagAndClearUrls(mode.subMode?.switch)
                view.applyState(false, false)
                keyStr.element = "off"
            }
            TrackingEvent(
                "home_submode_show",
                mutableMapOf("status" to keyStr.element)).sendOriginalHit("home"
            )
            view.setOnClickEvent(ModeSwitchAction(keyStr, canSwitch, view, outCode, code))
        }
        this.updateCurrentMode(mode)
        // This check runs last, so the impression event and click handler are already set when a
        // forced code hides the switch.
        if (this.forcedModeCode.isNotEmpty()) {
            view.setGone()
        }
    }
}
