package cn.pelrodor.ai.config.api.mode

import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.common.ui.view.CommonSwitch
import cn.pelrodor.ai.common.util.LiveDataCombiner
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.UiUtils
import cn.pelrodor.ai.common.util.hide
import cn.pelrodor.ai.common.util.show
import cn.pelrodor.ai.common.util.toastResource
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.logging.EventLogger
import app.registry.ServiceRegistry
import u4.MagicConfig
import v3.MmkvProperty

object ModeHelper {

    /**
     * Persisted under "modeCode". An empty code passed to findMode resolves to this value.
     */
    var modeCodeChoice: String by MmkvProperty(String::class, UiUtils.repo, "modeCode", defaultAppCode())
    val currentMode = MutableLiveData(getDefaultMode())

    // 非空时优先于已保存的模式，并隐藏二级开关
    var overrideAppCode: String = ""
    val currentAppCode: String
        get() = overrideAppCode.ifEmpty {
            getDefaultMode().appCode
        }

    private fun defaultAppCode(): String {
        // The first flagged entry in list order wins, and a mode's own flag is checked before its
        // subMode's. Falls back to NET_DEEPSEEK when modes is null or nothing is flagged.
        val modes = ServiceRegistry.firstOf(MagicConfig::class.java).modes ?: return "NET_DEEPSEEK"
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
        // Compares appCode only, so setting the same mode again, or null over null, does not
        // notify observers.
        if (currentMode.value?.appCode != mode?.appCode) {
            LiveDataCombiner.setValue(currentMode, mode)
        }
    }

    fun findMode(code: String): Mode {
        val drcode = code.ifEmpty { modeCodeChoice }
        ServiceRegistry.firstOf(MagicConfig::class.java).modes?.forEach {
            if (it.appCode == drcode) {
                return it
            }
            if (it.subMode?.appCode == drcode) {
                // Copies the parent's title, display, desc and appCode into the subMode object
                // held by the list, then returns it. No match yields an empty Mode.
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
        // The switch is hidden only when neither the subMode nor the mode itself has switch text.
        val hasNoSubMode = mode.subMode?.switch?.isNotEmpty() != true
        val hasNoMode = mode.switch.isNotEmpty()
        if (hasNoSubMode && !hasNoMode) {
            hide(cs)
        } else {
            var appCode1 = ""
            var appCode2 = ""
            show(cs)
            val hasSubMode = mode.subMode?.switch?.isNotEmpty() == true
            // A saved top-level code starts the switch off, and a saved subMode code, found
            // through outerAppCode, starts it on. Checked selects appCode2 and unchecked selects
            // appCode1.
            if (hasSubMode) {
                appCode1 = mode.appCode
                appCode2 = mode.subMode?.appCode ?: ""
                cs.setSwitch(mode.subMode?.switch)
                cs.setChecked(false, animation = false)
                trackerStatus = "off"
            } else {
                appCode2 = mode.appCode
                appCode1 = mode.outerAppCode
                cs.setSwitch(mode.switch)
                cs.setChecked(true, animation = false)
                trackerStatus = "on"
            }
            EventLogger("home_submode_show", mutableMapOf("status" to trackerStatus)).trackShow("home")
            cs.setOnClickEvent { isChecked ->
                EventLogger("submode_click", mutableMapOf("status" to trackerStatus)).trackClick("home")
                // A null checkCanSwitch counts as refused and only shows the toast.
                val can = checkCanSwitch?.invoke() == true
                if (can) {
                    cs.setChecked(isChecked, animation = false)
                    modeCodeChoice = (if (isChecked) appCode2 else appCode1) ?: ""
                    setCurrentMode(findMode(""))
                } else {
                    toastResource(R.string.cannot_switch_mode)
                }

            }
        }
        setCurrentMode(mode)
        // An override hides the switch after the mode is set, and the click handler stays
        // attached.
        if (overrideAppCode.isNotEmpty()) {
            hide(cs)
        }
        return
    }

    fun updateModeSecondarySwitch(cs: CommonSwitch, mode: Mode, checkCanSwitch: (() -> Boolean)?) {
        if (mode.subMode?.switch?.isNotEmpty() == true) { // 有子模式
            show(cs)
            cs.setSwitch(mode.subMode?.switch)
            // subMode.isDefault decides both the initial switch state and which code is persisted.
            cs.setChecked(mode.subMode?.isDefault == true, animation = true)
            val chd = if (mode.subMode?.isDefault == true) {
                setCurrentMode(mode.subMode)
                mode.subMode?.appCode ?: ""
            } else {
                setCurrentMode(mode)
                mode.appCode ?: ""
            }
            modeCodeChoice = chd
            val trackerStatus = if (mode.subMode?.isDefault == true) "on" else "off"
            EventLogger("home_submode_show", mutableMapOf("status" to trackerStatus)).trackShow("home")
            cs.setOnClickEvent { isChecked ->
                EventLogger("submode_click", mutableMapOf("status" to trackerStatus)).trackClick("home")
                val can = checkCanSwitch?.invoke() == true
                if (can) {
                    cs.setChecked(isChecked, animation = false)
                    val cho = if (isChecked) {
                        setCurrentMode(mode.subMode)
                        mode.subMode?.appCode ?: ""
                    } else {
                        setCurrentMode(mode)
                        mode.appCode ?: ""
                    }
                    modeCodeChoice = cho
                } else {
                    toastResource(R.string.cannot_switch_mode)
                }
            }
        } else {
            setCurrentMode(mode)
            modeCodeChoice = mode.appCode ?: ""
            hide(cs)
        }
        if (overrideAppCode.isNotEmpty()) {
            hide(cs)
        }
    }
}
