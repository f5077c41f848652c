/*
 * Handles update prompting. checkPositive fetches the versionCheck config and compares
 * latestVersion with a fixed current version; showUpdateDialog reconciles any cached APK and
 * offers install or download; downloadApk enqueues the download and, for forced updates, prepares
 * a notification channel and permission. Progress reaches the notification through
 * progressHandler, which reads the mutable fields at the end of the object and does nothing until
 * they are set.
 */
package cn.pelrodor.ai.config.impl.version

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.api.model.VersionCheck
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.download.HttpUtil
import com.tencent.mmkv.MMKV
import app.core.AppHolder
import network.http.ProgressInterceptRequest
import kotlinx.coroutines.launch
import app.key.ProgressListener
import preference.LongPreferenceProperty
import app.threading.MainDispatchers
import app.util.DebugLog
import app.ui.widget.PopupDialog
import java.io.File
import java.util.Locale

object VersionChecker {

    /**
     * Long stored in the MMKV instance "version_check" under versionPromptDate, opened in
     * multi-process mode so other processes see writes; reads 0 until written.
     */
    var promptDatePref by LongPreferenceProperty(
        Long::class,
        MMKV.mmkvWithID(
            "version_check",
            MMKV.MULTI_PROCESS_MODE
        ), "versionPromptDate", 0L
    )

    var checkCount: Int = 0

    fun checkPositive(
        act: BaseActivity,
        onDownloadCallback: (() -> Any?)?,
        scope: LifecycleCoroutineScope?
    ) {
        // A caller-supplied scope wins; otherwise the check is tied to the activity lifecycle and
        // cancelled with it.
        val lifecycleScope = scope ?: act.lifecycleScope
        lifecycleScope.launch(MainDispatchers.ioDispatcher) {
            val res = DebugLog.requestConfig("versionCheck")
            // A null response, non-Config data or a missing versionCheck ends the check silently,
            // with no dialog or toast.
            val config = res?.data as Config? ?: return@launch
            val versionCheck = config.versionCheck ?: return@launch

            val newVer = versionCheck.latestVersion
            // compare the current version with the latest one, segment by segment
            val currentParts = "1.19.0".split(".").map { it.toInt() }
            // Every segment must parse as an integer, or toInt throws NumberFormatException.
            val latestParts = newVer.split(".").map { it.toInt() }
            val max = maxOf(currentParts.size, latestParts.size)
            for (i in 0 until max) {
                val current = currentParts.getOrElse(i) { 0 }
                val latest = latestParts.getOrElse(i) { 0 }
                if (current > latest) break
                if (current < latest) {
                    // The dialog is built on the main thread as a non-forced update; returning
                    // skips the toast.
                    MainThread.mainHandler.post {
                        showUpdateDialog(act, versionCheck, onDownloadCallback, false)
                    }
                    return@launch
                }
            }
            // Reached when all segments tie or the current version is newer.
            ToastUtils.showToast(R.string.app_no_need_update)
        }
    }

    /**
     * Returns null without an external cache directory or when apk_dir cannot be created;
     * otherwise a path whose name embeds the version, e.g. "2.0.1" gives a name ending _2.0.1.apk.
     * No file is created.
     */
    fun buildApkFile(version: String): File? {
        val externalCacheDir = FileUtils.getExternalCacheDirectory() ?: return null
        val apkDir = File(externalCacheDir, "apk_dir")
        val res = FileUtils.ensureDirectory(apkDir.absolutePath)
        if (!res) {
            // 创建目录失败
            return null
        }
        return File(apkDir, "iflow_ai_$version.apk")
    }

    fun downloadApk(
        context: Context,
        check: VersionCheck,
        callback: (() -> Any?)?,
        forceVersion: Boolean
    ) {
        // A null or empty URL returns before the callback, so the caller is not notified.
        if (TextUtils.isEmpty(check.downloadUrl)) return
        callback?.invoke()
        val pbHttpForVersionUpdate =
            ProgressInterceptRequest(check.downloadUrl)
        // Only forced downloads get the start toast and a ProgressListener.
        if (forceVersion) {
            ToastUtils.showToast(R.string.start_install)
            pbHttpForVersionUpdate.progressListener = ProgressListener()
        }
        // Enqueued before the channel and permission steps, so the download runs whatever their
        // outcome.
        HttpUtil.enqueue(
            context,
            pbHttpForVersionUpdate,
            ApkDownloadCallback(forceVersion, context, check)
        )
        // init notification

        if (forceVersion) { // create notification
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // use system service to create notification channel
                val notificationManager: NotificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // An existing channel is left as is; a new one is created without lights, sound or
                // vibration.
                if (notificationManager.getNotificationChannel(FlowApplication.DOWNLOAD_NOTIFICATION_CHANNEL_ID) == null) {
                    val channel =
                        NotificationChannel(
                            FlowApplication.DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                            FlowApplication.DOWNLOAD_NOTIFICATION_CHANNEL_NAME,
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                    channel.enableLights(false)
                    channel.setSound(null, null)
                    channel.enableVibration(false)
                    notificationManager.createNotificationChannel(channel)
                }
            }
            // Without a BaseActivity context no permission request is made, but the download is
            // already enqueued.
            val activity: BaseActivity =
                context as? BaseActivity ?: return
            activity.permissionHelper.requestPermissionsWithCallback(
                activity,
                arrayOf("android.permission.POST_NOTIFICATIONS"), true,
                NotificationPermissionCallback(activity, check)
            )
        }
    }

    public fun showUpdateDialog(
        context: Context, check: VersionCheck, callback: (() -> Any?)?,
        forceVersion: Boolean
    ) {
        val builder = PopupDialog.PopupDialogBuilder(context)
        val externalCacheDir =
            FileUtils.getExternalCacheDirectory() ?: return
        val apkName = check.latestVersion
        // local apk file of the latest version
        val apkFile = buildApkFile(apkName) ?: return
        // Files under 10 * 1024 = 10240 bytes are deleted as incomplete; a missing file reports
        // length 0, so the delete does nothing.
        if (apkFile.length() < 10 * 1024) {
            apkFile.delete()
        }
        // needCache marks a usable downloaded APK and selects install over download below.
        var needCache =
            apkFile.exists() // judge apk file exist or not
        if (needCache) {
            // With an empty server md5 the surviving file is kept unchecked; otherwise both hashes
            // are lowercased, and a null computed hash also counts as a mismatch.
            if (check.md5.isNotEmpty()) { // md5 check
                val fileMd5 =
                    FileUtils.computeFileMd5(apkFile)?.lowercase(Locale.ROOT)
                val serverSideMd5 =
                    check.md5.lowercase(Locale.ROOT)
                if (fileMd5 != serverSideMd5) {
                    apkFile.delete()
                    needCache = false
                }
            }
        }
        // Without a usable APK the whole apk_dir used by buildApkFile is cleared and removed;
        // errors are swallowed.
        if (!needCache) { // delete apk files under cache directory
            val deleteApkCacheDir =
                (externalCacheDir.absolutePath + File.separator + "apk_dir")
            try {
                FileUtils.deleteDirectory(deleteApkCacheDir)
                File(deleteApkCacheDir).delete()
            } catch (ignore: Exception) {
            }
        }
        val title = context.getString(R.string.app_new_version_coming)
        builder.params.title = title
        builder.params.message = check.updateDescription
        val app: FlowApplication = AppHolder.getInstance() as FlowApplication
        // A forced dialog gets no left button and ignores back and outside touches, leaving only
        // the right action.
        if (forceVersion) { // forced upgrade, the dialog cannot be dismissed
            builder.params.cancelable = false
            builder.params.canceledOnTouchOutside = false
        } else { // normal upgrade
            builder.params.cancelable = true
            // Cancel and the left button get separate listeners, each receiving the same context,
            // check, callback and needCache.
            builder.params.cancelListener = (
                VersionCheckCancelListener(
                    context,
                    check,
                    callback,
                    needCache
                )
            )
            // set left text
            val text = AppHolder.getInstance().getString(R.string.not_update)
            builder.params.leftText = text
            builder.params.leftListener = (
                VersionCheckRetryClickListener(
                    context,
                    check,
                    callback,
                    needCache
                )
            )
        }
        // set right text
        var rightText: String?
        if (needCache) {
            rightText = app.getString(R.string.install)
        } else {
            rightText = app.getString(R.string.download)
        }
        // The right button reads install with a cached APK and download otherwise; the OK listener
        // receives needCache and apkFile to act on it.
        builder.params.rightText = rightText
        builder.params.rightListener = (
                VersionCheckOkClickListener(
                    needCache,
                    context,
                    apkFile,
                    check,
                    callback
                )
            )
        val dialog = builder.build()
        dialog.show()
        TrackingEvent("mine_version_checker_show")
            .sendOriginalHit("mine")
    }

    /**
     * Runs on the main looper, so notification updates land on the main thread whichever thread
     * sends the message; msg.arg1 carries the percent.
     */
    val progressHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val percentNum = msg.arg1
                val application: Context = AppHolder.getInstance() as FlowApplication
                if (notificationBuilder != null) {
                    notificationBuilder!!.setContentText(
                        application
                            .getString(R.string.app_download_laster_version) + "" + percentNum + "%"
                    )
                    // At 100% with a known apkFile the entry becomes tap-to-install and
                    // auto-cancels when tapped.
                    if (percentNum >= 100) {
                        if (apkFile != null) {
                            notificationBuilder!!.setContentText(
                                application.getString(
                                    R.string.app_download_complete_click_install
                                )
                            )
                            notificationBuilder!!.setAutoCancel(true)
                            val intent: Intent? =
                                FileUtils.createInstallIntent(apkFile!!)
                            // With no install intent and a manager present, the notification is
                            // cancelled, a toast shown and the update skipped.
                            if (intent == null) {
                                if (notificationManager != null) {
                                    notificationManager!!.cancel(notificationId)
                                    ToastUtils.showToastText(
                                        application
                                            .getString(R.string.toast_file_deleted)
                                    )
                                    return
                                }
                            }
                            // Cancelling the PendingIntent matching request code 0 and this intent
                            // makes the next getActivity call create a fresh one.
                            val flag = PendingIntent.getActivity(
                                application,
                                0,
                                intent,
                                PendingIntent.FLAG_IMMUTABLE
                            )
                            if (flag != null) {
                                flag.cancel()
                            }
                            notificationBuilder!!.setContentIntent(
                                PendingIntent
                                    .getActivity(
                                        application, 0, intent,
                                        PendingIntent.FLAG_IMMUTABLE
                                    )
                            )
                        }
                    }
                    // The bar has maximum 100, so arg1 = 42 shows a bar at 42 and text ending
                    // "42%".
                    notificationBuilder!!.setProgress(100, percentNum, false)
                    if (notificationManager != null) {
                        notificationManager!!.notify(
                            notificationId, notificationBuilder!!.build()
                        )
                    }
                }
            }
        }


    /**
     * Shared state read by progressHandler; no method of this object assigns it.
     */
    var notificationBuilder: NotificationCompat.Builder? = null
    var notificationManager: NotificationManager? = null
    var notificationId: Int = 0
    var downloadProgress: Int = 0
    var apkFile: File? = null
}
