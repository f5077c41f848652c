/*
 * Checks and requests exemption from battery optimizations and opens this app's system settings
 * page, using the top activity from ActivityStack as the context where one exists.
 */
package cn.pelrodor.ai.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import cn.pelrodor.ai.application.FlowApplication
import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty
import app.core.AppHolder

object BatteryOptimizationHelper {
    private val mmkv: MMKV = MMKV.mmkvWithID("batter_opt_repo", MMKV.MULTI_PROCESS_MODE)
    /**
     * Kept in a multi-process MMKV store; nothing in this object reads or writes it.
     */
    var hasPromptUserPref by LongPreferenceProperty(Boolean::class, mmkv, "prompt_user_batter_opt", false)

    fun openAppSettings() {
        val context = ActivityStack.getTopActivity()
            ?: (AppHolder.getInstance() as FlowApplication)
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only when falling back to the application.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    fun isIgnoringBatteryOptimizations(): Boolean {
        return try {
            // With no top activity the !! throws, and the catch reports false.
            val activity = ActivityStack.getTopActivity()!!
            val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            pm.isIgnoringBatteryOptimizations(activity.packageName)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun requestIgnoreBatteryOptimizations(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:${activity.packageName}")
            // The result returns to the given activity's onActivityResult under request code 1233.
            activity.startActivityForResult(intent, 1233)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
