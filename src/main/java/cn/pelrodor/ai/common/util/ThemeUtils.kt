package cn.pelrodor.ai.common.util

import android.content.res.Configuration
import cn.pelrodor.ai.application.FlowApplication
import app.core.AppHolder
import prefs.MmkvDelegate

object ThemeUtils {
    /**
     * The persisted choice reads as 0 when nothing is stored yet.
     */
    private val darkModeChoicePref = MmkvDelegate(Int::class, UiConfig.repo, "darkModeChoice", 0)

    private var darkModeChoice by darkModeChoicePref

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
}
