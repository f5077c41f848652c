/*
 * Top-level helpers for density conversion, clipboard, package and process queries, and opening
 * system settings screens. Most of them read resources and services from the application instance
 * held by AppHolder. The settings helpers chain fallbacks. openAppNotificationSettings tries the
 * app notification screen, then openAppInfoSettings, which tries the app details screen and then
 * general settings. Each attempt goes through startIntentSafely, so an intent nothing can handle
 * runs the next fallback instead of throwing. Most helpers catch exceptions and return a default
 * rather than pass them on.
 */
package cn.pelrodor.ai.common.util

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import app.core.AppHolder
import androidx.core.app.NotificationManagerCompat

/**
 * Read once, when the file's top-level values are initialized, from the system display metrics;
 * multiplying by 1 leaves it unchanged.
 */
val density = 1 * Resources.getSystem().displayMetrics.density

/**
 * Rounds to the nearest pixel: 10.4dp at density 2.0 gives 20.8, which rounds to 21.
 */
fun Float.dpToPx(): Int {
    return Math.round(this * density)
}

fun Int.dpToPx(): Int {
    return Math.round(this * density)
}

/**
 * The inverse conversion, also rounded: 21px at density 2.0 gives 10.5, which Math.round turns
 * into 11.
 */
fun Float.pxToDp(): Int {
    return Math.round(this / density)
}

fun getDimensionPixelSize2(id: Int): Int {
    return AppHolder.getInstance().getResources().getDimensionPixelSize(id)
}

fun View.setMargins(l: Int, t: Int, r: Int, b: Int) {
    // Null params, or params that are not margin params, leave the view untouched; assigning
    // layoutParams back makes the view lay out again.
    val p = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    p.setMargins(l, t, r, b)
    layoutParams = p
}

fun copyToClipboard(text: String, toast: String = "") {
    try {
        val clipboardManager = AppHolder.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, text)
        clipboardManager!!.setPrimaryClip(clipData)
        // An empty toast text, the default, copies without any message.
        if (toast.isNotEmpty()){
            toast(toast)
        }
    } catch (e: Exception) {
        // A failure is only printed, so the caller gets no signal that nothing was copied.
        e.printStackTrace()
    }
}

fun isPackageInstalled(packageName: String): Boolean {
    val packageManager: PackageManager = AppHolder.getInstance().getPackageManager()
    return try {
        // An unknown package makes getPackageInfo throw, and the catch turns that into false.
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: Exception) {
        false
    }
}

fun Application.isMainProcess(): Boolean {
    val packageName = packageName
    // With no package name there is nothing to compare, so the process counts as the main one.
    if (packageName.isNullOrEmpty()) {
        return true
    }
    var processName: String = ""

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        processName = Application.getProcessName()
    } else {
        // Before API 28 the name is read reflectively from ActivityThread, and any failure leaves
        // it empty.
        try {
            processName = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentProcessName")
                .invoke(null) as String
        } catch (ignored: Exception) { }
    }
    // An unknown process name also counts as the main process.
    if (processName.isEmpty()) {
        return true
    }
    // A secondary process has a name such as com.x:push, which differs from the package name com.x
    // and so returns false.
    return packageName == processName
}

fun areNotificationsEnabled(context: ContextWrapper): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    } else {
        try {
            // A missing service is treated as notifications enabled, and so is any reflection
            // failure below.
            val manager = context.getSystemService("notification") as? NotificationManager
            if (manager == null) {
                return true
            }
            // Not public before API 24, so it is looked up reflectively
            val method = manager.javaClass.getDeclaredMethod("areNotificationsEnabled").apply {
                isAccessible = true
            }
            method.invoke(manager) as Boolean
        } catch (e: Exception) {
            true
        }
    }
}

/**
 * Returns false when the package has no launch intent or when starting it throws.
 */
fun launchApp(packageName: String): Boolean {
    return try {
        val packageManager = AppHolder.getInstance().getPackageManager()
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            // NEW_TASK is needed because the start comes from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            AppHolder.getInstance().startActivity(intent)
            true
        } else {
            false
        }
    } catch (e: Exception) {
        false
    }
}

/**
 * Returns true only when an activity resolves for the intent and starting it does not throw;
 * otherwise it runs someFun, if given, and returns false. A requestCode of -1 or a context that is
 * not an Activity starts without asking for a result.
 */
fun startIntentSafely(context: Context, intent: Intent, requestCode: Int, someFun: (() -> Unit)? = null): Boolean {
    return try {
        // Resolving first means an intent that no installed app handles goes to the fallback
        // instead of being started.
        if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            if (context is Activity && requestCode != -1) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
            true
        } else {
            someFun?.invoke()
            false
        }
    } catch (e: Exception) {
        someFun?.invoke()
        false
    }
}

fun openAppInfoSettings(context: Context, requestCode: Int) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", context.packageName, null)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    // If the app details screen cannot open, fall back to the general settings screen.
    startIntentSafely(context, intent, requestCode) {
        val settingsIntent = Intent(Settings.ACTION_SETTINGS)
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The empty fallback ends the chain, so nothing more is tried.
        startIntentSafely(context, settingsIntent, requestCode) {
        }
    }
}

fun openAppNotificationSettings(context: ContextWrapper, requestCode: Int) {
    try {
        // The per-app notification screen exists from API 26; older versions go straight to the
        // app details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            startIntentSafely(context, intent, requestCode) {
                openAppInfoSettings(context, requestCode)
            }
        } else {
            openAppInfoSettings(context, requestCode)
        }
    } catch (e: Exception) {
        // Tries each broader screen in order and stops at the first one that starts.
        val intents = listOf(
            Intent("android.settings.NOTIFICATION_SETTINGS"),
            Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
            Intent(Settings.ACTION_SETTINGS)
        )

        for (intent in intents) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (startIntentSafely(context, intent, requestCode)) {
                break
            }
        }
    }
}
