/*
 * When a permission request finishes, this callback checks whether notifications may be posted. If
 * so, it posts an indeterminate download-progress notification for the version in versionCheck.
 * The notification manager, the builder and the notification id are stored in shared
 * VersionChecker fields. If the permission is denied, a toast is shown instead.
 */
package cn.pelrodor.ai.config.impl.version

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.config.api.model.VersionCheck
import java.util.Calendar
import app.registry.ServiceRegistry
import app.core.AppHolder
import app.ui.base.BaseActivity
import w5.PermissionResultListener
import app.home.config.HomeConfigStore

class NotificationPermissionCallback(val context: BaseActivity, val versionCheck: VersionCheck) : PermissionResultListener {

    override fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        // The current permission state is queried, and the permissions and grantResults arrays
        // passed in are not read.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            val appContext = AppHolder.getInstance() as FlowApplication
            val timeInMillis = Calendar.getInstance().timeInMillis
            // If there is no NotificationManager, the method returns without a notification or a
            // toast.
            val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (manager != null) {
                VersionChecker.notificationManager = manager
                val contentText = appContext.getString(R.string.app_download_laster_version)
                val contentTitle = appContext.getString(R.string.app_verison_update)
                val ticker = appContext.getString(R.string.app_updating_please_later)
                // The large icon is decoded from the configured icon resource. If decoding gives
                // null, no notification is posted and no toast is shown.
                val bitmap = BitmapFactory.decodeResource(
                    appContext.resources, ServiceRegistry.firstOf(HomeConfigStore::class.java).getIcon()
                )
                if (bitmap != null) {
                    // The content intent wraps an empty Intent with request code 0 and is
                    // immutable.
                    val pendingIntent = PendingIntent.getActivity(
                        appContext, 0, Intent(), PendingIntent.FLAG_IMMUTABLE
                    )
                    val notificationBuilder = NotificationCompat.Builder(appContext.applicationContext, "cn.ifow.ai.NOTIFICATION_CHANNEL_ID_DOWNLOADER")
                        .setWhen(timeInMillis)
                        .setContentText(contentText)
                        .setContentTitle(contentTitle)
                        .setSmallIcon(ServiceRegistry.firstOf(HomeConfigStore::class.java).getIcon())
                        .setTicker(ticker)
                        .setLargeIcon(bitmap)
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setContentIntent(pendingIntent)
                        .setProgress(100, 0, true)
                    // The builder is kept in VersionChecker next to the manager and the id.
                    VersionChecker.notificationBuilder = notificationBuilder
                    val builtNotification = notificationBuilder.build()
                    // Notification id is derived from the latest version string
                    val versionHash = try {
                        versionCheck.latestVersion.hashCode()
                    } catch (e: Exception) {
                        0
                    }
                    // The id is the hash of the version string plus 163163. A hash of 5 gives
                    // 163168, and a large hash wraps around as Int arithmetic does.
                    val notificationId = versionHash + 163163
                    VersionChecker.notificationId = notificationId

                    // The stored manager posts the notification under this id, so a later notify
                    // call with the same id replaces it.
                    VersionChecker.notificationManager?.notify(notificationId, builtNotification)
                }
            }
            // Returning here skips the toast whenever the permission is granted, even if no
            // notification was posted.
            return
        }
        // The toast appears only when the permission is not granted.
        ToastUtils.showToast(R.string.download_no_permission)
    }
}
