package cn.pelrodor.ai.common.util

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import cn.pelrodor.ai.application.FlowApplication
import app.core.AppHolder
import preference.LongPreferenceProperty

object ThemeUtils {
    /**
     * The persisted choice reads as 0 when nothing is stored yet.
     */
    private val darkModeChoicePref = LongPreferenceProperty(Int::class, UiConfig.uiStore, "darkModeChoice", 0)

    var darkModeChoice by darkModeChoicePref

    fun getDarkModeChoice2(): Int = darkModeChoice

    @JvmStatic
    fun getUiMode(): Int {
        // Falls back to UI_MODE_NIGHT_NO when resources or configuration are null.
        val uiMode = (AppHolder.getInstance() as FlowApplication).resources
            ?.configuration
            ?.uiMode
            ?.and(48)
            ?: Configuration.UI_MODE_NIGHT_NO
        return uiMode
    }

    @JvmStatic
    fun isDarkMode(): Boolean {
        // A null resources or configuration makes the comparison false, so this reports light
        // mode.
        val isDarkModeOn = (AppHolder.getInstance() as FlowApplication).resources
            ?.configuration
            ?.uiMode
            ?.and(48) == Configuration.UI_MODE_NIGHT_YES
        return isDarkModeOn
    }

    /**
     * Applies a dark-mode choice to the whole app: 1 light, 2 dark, anything else (0, the stored
     * default) follows the system.
     */
    @JvmStatic
    fun applyDarkMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(
            when (mode) {
                1 -> AppCompatDelegate.MODE_NIGHT_NO
                2 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    /**
     * Applies the stored choice again, e.g. after the system mode changed under a saved screen.
     */
    @JvmStatic
    fun applySystemMode() = applyDarkMode(darkModeChoice)
}
