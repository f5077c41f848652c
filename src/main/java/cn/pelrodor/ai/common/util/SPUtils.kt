/*
 * Wraps one private SharedPreferences file, opened lazily from the application instance on first
 * access, with static helpers for boolean and string values. Writes use apply, so they are
 * committed asynchronously.
 */
package cn.pelrodor.ai.common.util

import android.content.Context
import android.content.SharedPreferences
import app.core.AppHolder

object SPUtils {
    private val sp: SharedPreferences by lazy {
        AppHolder.getInstance().getSharedPreferences(
            "iflow_config",
            Context.MODE_PRIVATE
        )
    }

    fun putBoolean(key: String, flag: Boolean) {
        val editor = sp.edit()
        editor.putBoolean(key, flag)
        editor.apply()
    }

    @JvmStatic
    fun getPrefs(): SharedPreferences = sp

    /**
     * A missing key reads as false.
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    /**
     * A null from the store falls back to defaultValue, so the result is never null.
     */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String = sp.getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
}
