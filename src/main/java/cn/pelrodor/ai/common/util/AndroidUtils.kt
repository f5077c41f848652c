package cn.pelrodor.ai.common.util

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import app.core.AppHolder
import cn.pelrodor.ai.application.FlowApplication
import kotlin.math.roundToInt

object AndroidUtils {
    @JvmField
    val DENSITY: Float

    /**
     * Density is read once from system resources at class init, e.g. 2.75 turns 16 dp into 44 px.
     */
    init {
        val resource = Resources.getSystem()
        DENSITY = resource.displayMetrics.density
    }

    @JvmStatic
    fun copyToClipboard(text: String, toastText: String) {
        try {
            // Any failure is only logged, including a missing clipboard service, and then no toast
            // is shown.
            val clipboard = (AppHolder.getInstance() as FlowApplication).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, text)
            clipboard.setPrimaryClip(clip)
            // An empty toastText copies silently.
            if (toastText.isNotEmpty()) {
                ToastUtils.showToastText(toastText)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        return (dp * DENSITY).roundToInt()
    }

    @JvmStatic
    fun getDimenPx(res: Int): Int = (AppHolder.getInstance() as FlowApplication).resources.getDimensionPixelSize(res)

    @JvmStatic
    fun dpIntToPx(dp: Int): Int {
        return (dp * DENSITY).roundToInt()
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean = try {
        (AppHolder.getInstance() as FlowApplication).packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun isMainProcess(application: FlowApplication): Boolean {
        val pn = application.packageName
        // An empty package name or an unreadable process name is treated as the main process.
        return if (pn.isNullOrEmpty()) {
            true
        } else {
            val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else try {
                // Before API 28 the process name is read reflectively from ActivityThread; any
                // failure yields an empty name.
                val activityThread = Class.forName("android.app.ActivityThread")
                val getProcessName = activityThread.getDeclaredMethod("currentProcessName")
                getProcessName.invoke(null) as String
            } catch (e: Exception) {
                ""
            }
            if (name.isEmpty()) true else pn == name
        }
    }

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    @JvmStatic
    fun launchApp(packageName: String): Boolean = try {
        // Returns false when the package has no launchable activity or starting it throws.
        val launch = (AppHolder.getInstance() as FlowApplication).packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            // NEW_TASK is needed because the start comes from the application context, not an
            // Activity.
            launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            launch.addFlags(android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            (AppHolder.getInstance() as FlowApplication).startActivity(launch)
            true
        } else {
            false
        }
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun openAppSettings(context: Context, req: Int) {
        with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = Uri.fromParts("package", context.packageName, null)
            // The callback runs only if the settings screen can't be resolved or started.
            OpenSettingsAction(context, req).also {
                startActivitySafely(context, this, req, it)
            }
        }
    }

    @JvmStatic
    fun openNotificationSettings(context: Context, req: Int) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                with(Intent("android.settings.APP_NOTIFICATION_SETTINGS")) {
                    putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivitySafely(context, this, req, StartAction(context, req))
                }
            } else {
                openAppSettings(context, req)
            }
        } catch (e: Exception) {
            // If the per-app path throws, broader settings screens are tried in order, stopping at
            // the first that starts.
            for (intent in listOf(
                Intent("android.settings.NOTIFICATION_SETTINGS"),
                Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
                Intent(Settings.ACTION_SETTINGS)
            )) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (startActivitySafely(context, intent, req, null)) break
            }
        }
    }

    @JvmStatic
    fun pxToDp(px: Float): Int {
        return (px / DENSITY).roundToInt()
    }

    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent, field: Int, callback: (() -> Any?)?): Boolean {
        return try {
            val resolveFlags = PackageManager.MATCH_DEFAULT_ONLY
            // Resolving first makes a missing handler return false and run the callback instead of
            // throwing.
            if (context.packageManager.resolveActivity(intent, resolveFlags) != null) {
                if (context is Activity) {
                    // -1 means no result is wanted; only an Activity context can receive one.
                    if (field != -1) {
                        context.startActivityForResult(intent, field)
                    } else {
                        context.startActivity(intent)
                    }
                } else {
                    context.startActivity(intent)
                }
                true
            } else {
                callback?.invoke()
                false
            }
        } catch (e: Exception) {
            callback?.invoke()
            false
        }
    }

    @JvmStatic
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Does nothing when params are absent or lack margins; reassigning them triggers a
        // relayout.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams ?: return
        if (layoutParams !is ViewGroup.MarginLayoutParams) {
            return
        } else {
            layoutParams.setMargins(left, top, right, bottom)
            view.layoutParams = layoutParams
        }
    }
}
