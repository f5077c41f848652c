/*
 * Keeps the chosen mode code in a preference and publishes the resolved Mode through currentMode.
 * Codes are resolved against HomeConfigStore's modes, each of which may nest one subMode. Both
 * switch methods bind a CommonSwitch that toggles between a mode and its subMode, saving the code
 * and publishing the mode on each permitted click.
 */
package cn.pelrodor.ai.config.api.mode

import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.common.ui.view.CommonSwitch
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.UiConfig
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.logging.TrackingEvent
import app.registry.ServiceRegistry
import app.home.config.HomeConfigStore
import preference.LongPreferenceProperty

object ModeHelper {

    /**
     * Backed by LongPreferenceProperty in UiConfig.uiStore under key "modeCode"; the default comes
     * from defaultAppCode().
     */
    var modeCodeChoice: String by LongPreferenceProperty(String::class, UiConfig.uiStore, "modeCode", defaultAppCode())
    val currentMode = MutableLiveData(getDefaultMode())

    // 非空时优先于已保存的模式，并隐藏二级开关
    var overrideAppCode: String = ""
    /**
     * The fallback is the mode for the saved choice, not currentMode's value.
     */
    val currentAppCode: String
        get() = overrideAppCode.ifEmpty {
            getDefaultMode().appCode
        }

    private fun defaultAppCode(): String {
        val modes = ServiceRegistry.firstOf(HomeConfigStore::class.java).getModes()
        // Walks the modes in list order and returns the first hit, checking each mode's own flag
        // before its subMode's. With [A whose subMode B is default, C default], B wins; the fixed
        // code below is used when nothing is flagged.
        modes.forEach { mode ->
            if (mode.defaultCode) {
                return mode.appCode
            }
            if (mode.subMode?.defaultCode == true) {
                return mode.subMode?.appCode ?: ""
            }
        }
        return "NET_DEEPSEEK"
    }

    private fun getDefaultMode(): Mode {
        return findMode("")
    }

    private fun setCurrentMode(mode: Mode?) {
        // Publishes only when the appCode changes, so re-selecting the same code emits nothing.
        if (currentMode.value?.appCode != mode?.appCode) {
            currentMode.postOrSetValue(mode)
        }
    }

    /**
     * An empty code means the saved choice. A top-level match returns that Mode. A subMode match
     * returns the subMode object itself, overwritten with the parent's title, display and desc and
     * given outerAppCode for the switch-off target. No match yields a new Mode().
     */
    fun findMode(code: String): Mode {
        val drcode = code.ifEmpty { modeCodeChoice }
        ServiceRegistry.firstOf(HomeConfigStore::class.java).getModes().forEach {
            if (it.appCode == drcode) {
                return it
            }
            if (it.subMode?.appCode == drcode) {
                return (it.subMode ?: Mode()).apply {
                    title = it.title
                    display = it.display
                    desc = it.desc
                    outerAppCode = it.appCode
                }
            }
        }
        return Mode()
    }

    fun initModeSecondarySwitch(cs: CommonSwitch, checkCanSwitch: (() -> Boolean)?) {
        val mode = findMode("")
        var trackerStatus = ""
        val hasNoSubMode = mode.subMode?.switch?.isNotEmpty() != true
        val hasNoMode = mode.switch.isNotEmpty()
        // Hidden only when neither the subMode nor the mode itself has a non-empty switch.
        if (hasNoSubMode && !hasNoMode) {
            cs.setGone()
        } else {
            var appCode1 = ""
            var appCode2 = ""
            cs.setVisible()
            val hasSubMode = mode.subMode?.switch?.isNotEmpty() == true
            // Parent with a switchable subMode: off selects the parent, on selects the subMode.
            // Otherwise the choice is treated as a subMode: on keeps it, off selects its
            // outerAppCode.
            if (hasSubMode) {
                appCode1 = mode.appCode
                appCode2 = mode.subMode?.appCode ?: ""
                cs.setTagAndClearUrls(mode.subMode?.switch)
                cs.applyState(false, false)
                trackerStatus = "off"
            } else {
                appCode2 = mode.appCode
                appCode1 = mode.outerAppCode
                cs.setTagAndClearUrls(mode.switch)
                cs.applyState(true, false)
                trackerStatus = "on"
            }
            TrackingEvent("home_submode_show", mutableMapOf<String, Any>("status" to trackerStatus)).sendOriginalHit("home")
            // trackerStatus is fixed at binding, so clicks report the initial state. A null or
            // false checkCanSwitch blocks the change with a toast.
            cs.setOnClickEvent { isChecked ->
                TrackingEvent("submode_click", mutableMapOf<String, Any>("status" to trackerStatus)).sendControlHit("home")
                val can = checkCanSwitch?.invoke() == true
                if (can) {
                    cs.applyState(isChecked, false)
                    modeCodeChoice = (if (isChecked) appCode2 else appCode1) ?: ""
                    setCurrentMode(findMode(""))
                } else {
                    ToastUtils.showToast(R.string.cannot_switch_mode)
                }

            }
        }
        // Publishes the saved mode even when the switch is hidden.
        setCurrentMode(mode)
        if (overrideAppCode.isNotEmpty()) {
            cs.setGone()
        }
        return
    }

    /**
     * Takes the mode directly and saves a code at once: the subMode's when its isDefault is true,
     * else the parent's. A mode without a subMode switch is selected and the switch hidden.
     */
    fun updateModeSecondarySwitch(cs: CommonSwitch, mode: Mode, checkCanSwitch: (() -> Boolean)?) {
        if (mode.subMode?.switch?.isNotEmpty() == true) { // 有子模式
            cs.setVisible()
            cs.setTagAndClearUrls(mode.subMode?.switch)
            cs.applyState(mode.subMode?.isDefault == true, false)
            val chd = if (mode.subMode?.isDefault == true) {
                setCurrentMode(mode.subMode)
                mode.subMode?.appCode ?: ""
            } else {
                setCurrentMode(mode)
                mode.appCode ?: ""
            }
            modeCodeChoice = chd
            val trackerStatus = if (mode.subMode?.isDefault == true) "on" else "off"
            TrackingEvent("home_submode_show", mutableMapOf<String, Any>("status" to trackerStatus)).sendOriginalHit("home")
            cs.setOnClickEvent { isChecked ->
                TrackingEvent("submode_click", mutableMapOf<String, Any>("status" to trackerStatus)).sendControlHit("home")
                val can = checkCanSwitch?.invoke() == true
                if (can) {
                    cs.applyState(isChecked, false)
                    val cho = if (isChecked) {
                        setCurrentMode(mode.subMode)
                        mode.subMode?.appCode ?: ""
                    } else {
                        setCurrentMode(mode)
                        mode.appCode ?: ""
                    }
                    modeCodeChoice = cho
                } else {
                    ToastUtils.showToast(R.string.cannot_switch_mode)
                }
            }
        } else {
            setCurrentMode(mode)
            modeCodeChoice = mode.appCode ?: ""
            cs.setGone()
        }
        if (overrideAppCode.isNotEmpty()) {
            cs.setGone()
        }
    }
}
