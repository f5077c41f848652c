/*
 * Runs runtime permission requests for a host that supplies a PermissionRequestContext, and
 * reports the results through a PermissionResultListener. A request first reports the permissions
 * already granted, can show a rationale dialog for the first denied one, marks the denied ones in
 * an MMKV store, and then asks the host for them with a request code taken from the callback's
 * hash. The host Activity must pass its results to onRequestResult, which matches that code
 * against pendingCallback, rewrites permanent denials to -2 and passes the results on. One
 * callback is pending at a time; each new request replaces it.
 */
package w5

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.pelrodor.ai.common.ui.dialog.PermissionInfoDialog
import cn.pelrodor.ai.common.util.R
import com.tencent.mmkv.MMKV

class PermissionManager : PermissionRequester {

    /**
     * This is the listener of the latest request; its hashCode also gives the request code that is
     * matched when the results return.
     */
    var pendingCallback: PermissionResultListener? = null
    /**
     * It is cleared at the start of every request, and onRequestResultFallback acts only while it
     * is set.
     */
    var pendingHandler: PermissionResultHandler? = null
    /**
     * This is the rationale dialog of the current request, dismissed when its results arrive.
     */
    var rationaleDialog: PermissionInfoDialog? = null

    override fun requestPermissionsWithCallback(
        requestContext: PermissionRequestContext, // 依赖于启动者的能力
        permissions: Array<String>,
        withRationale: Boolean,
        callback: PermissionResultListener
    ) {
        pendingHandler = null// 清理旧的处理程序
        // With no context, the request is dropped and the callback never hears back.
        val context = requestContext.getContext2() ?: return
        val deniedPermissions = filterDenied(context, permissions)
        // If everything is already granted, the callback gets a single result with every
        // permission marked granted, and no system request is made.
        if (deniedPermissions.isEmpty()) {
            val grantResults = IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
            callback.onPermissionsResult(permissions, grantResults)
        } else {
            // 处理已授予的权限
            val grantedPermissions = permissions.toMutableList()
            // Example: when asking for CAMERA and RECORD_AUDIO with only CAMERA granted, the
            // callback hears [CAMERA] granted now, then hears [RECORD_AUDIO] alone when the system
            // result returns.
            grantedPermissions.removeAll(deniedPermissions.toSet())
            if (grantedPermissions.isNotEmpty()) {
                val grantResults = IntArray(grantedPermissions.size) { PackageManager.PERMISSION_GRANTED }
                callback.onPermissionsResult(
                    grantedPermissions.toTypedArray(),
                    grantResults
                )
            }
            // 1, 显示Rationale
            @Suppress("LocalVariableName")
            if (withRationale) {
                // 只针对第一个待申请的权限显示
                (context as? Activity)?.let { activity ->
                    rationaleDialog = showRationale(activity, deniedPermissions.first())
                }
            }
            // 2, 记录这些权限已申请过
            for (p in deniedPermissions) {
                // This stores false for each denied permission; showRationale reads the key with a
                // default of true, so its remind condition holds only before a permission's first
                // request.
                permissionStore.encode(p, false)
            }
            // 3, 发起请求
            pendingCallback = callback
            // The request code is the low 16 bits of the callback's hash, and onRequestResult
            // compares with the same mask.
            requestContext.requestPermissions(
                deniedPermissions,
                callback.hashCode() and 0xFFFF
            )
        }
    }

    override fun requestSinglePermission(
        requestContext: PermissionRequestContext, // 依赖于启动者的能力
        permission: String,
        withRationale: Boolean,
        onDenied: ((Boolean) -> Unit)?,
        onGranted: () -> Unit
    ) {
        // 委托给核心方法
        requestPermissionsWithCallback(
            requestContext = requestContext,
            permissions = arrayOf(permission),
            withRationale = withRationale,
            callback = object : PermissionResultListener {
                override fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
                    // An empty result array gives null here, which falls through to the denied
                    // branch.
                    val result = grantResults.getOrNull(0)
                    // -2 is the code that onRequestResult writes for a denial whose rationale the
                    // system no longer offers.
                    when (result) {
                        PackageManager.PERMISSION_GRANTED -> onGranted.invoke()
                        // 拒绝且不再询问
                        -2 -> onDenied?.invoke(true)
                        else -> onDenied?.invoke(false)
                    }
            }
            })
    }

    /**
     * 由该 Manager 持有的 Activity，在其 onRequestPermissionsResult 回调中调用。
     */
    fun onRequestResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 检查是否是当前管理器发出的请求
        val callback = pendingCallback ?: return

        // Results whose code does not match the pending callback's masked hash are ignored.
        if (requestCode == (callback.hashCode() and 0xFFFF)) {
            // 处理永久拒绝的逻辑
            for (i in permissions.indices) {
                val p = permissions[i]
                // The index guard protects against a grant array shorter than the permissions
                // array.
                if (i < grantResults.size
                    && grantResults[i] == PackageManager.PERMISSION_DENIED
                ) {
                    // A denial with no rationale left to show is taken as permanent and is
                    // rewritten to -2 inside the caller's own array.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                        grantResults[i] = -2
                    }
                }
            }

            // The dialog is dismissed only for a matching result, so it stays open while the codes
            // differ.
            rationaleDialog?.dismiss()
            rationaleDialog = null

            // 将结果派发给真正的业务回调
            pendingCallback?.onPermissionsResult(permissions, grantResults)
        }
    }

    /**
     * This handles results for pendingHandler the same way onRequestResult handles
     * pendingCallback, with the rationale check folded into one condition.
     */
    fun onRequestResultFallback(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val handler = pendingHandler ?: return

        if (requestCode == (handler.hashCode() and 0xFFFF)) {
            for (i in permissions.indices) {
                if (i < grantResults.size
                    && grantResults[i] == PackageManager.PERMISSION_DENIED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])
                ) {
                    grantResults[i] = -2
                }
            }

            rationaleDialog?.dismiss()
            rationaleDialog = null
            pendingHandler?.onPermissionsResult(permissions, grantResults)
        }
    }

    /**
     * The check uses this process's pid and uid. Any throwable is printed and reported as -1, the
     * same value as PERMISSION_DENIED.
     */
    override fun checkPermissionState(context: Context, s: String): Int {
        try {
            val pid = Process.myPid()
            val uid = Process.myUid()
            return context.checkPermission(s, pid, uid)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return -1
    }

    companion object {
        // 为每个权限定义对应的提示信息资源ID (使用 R 资源)
        private val PERMISSION_DESCRIPTIONS: Map<String, Int> = mapOf(
            Manifest.permission.READ_EXTERNAL_STORAGE to R.string.storage_permission_used_info, // 存储权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE to R.string.storage_permission_used_info, // 存储权限
            Manifest.permission.READ_PHONE_STATE to R.string.phone_state_permission_used_info, // 电话权限
            Manifest.permission.RECORD_AUDIO to R.string.record_audio_permission_used_info, // 录音权限
            Manifest.permission.CAMERA to R.string.camera_permission_used_info, // 相机权限
            Manifest.permission.POST_NOTIFICATIONS to R.string.notification_permission_used_info, // 通知权限
        )

        /**
         * This is a separate MMKV instance recording which permissions have already been
         * requested.
         */
        val permissionStore: MMKV = MMKV.mmkvWithID("permissions_repo")

        /**
         * The filter keeps input order, so first() in a request is the first denied permission in
         * the order given.
         */
        fun filterDenied(context: Context, permissions: Array<String>): Array<String> {
            return permissions.filter { perm ->
                // 首先检查权限是否已被授予
                ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()
        }

        // 显示权限解释对话框
        fun showRationale(activity: Activity, permission: String): PermissionInfoDialog? {
            val isDenied = PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(permission)
            // 未记录过时默认为 true
            val remind = permissionStore.decodeBool(permission, true)
            //是否展示Rationale，返回true表示用户曾拒绝授权但未选择永久拒绝
            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

            //防御：无resId不显示
            val res = PERMISSION_DESCRIPTIONS.get(permission)
            // The dialog shows only for a denied permission with a known description that is
            // either not yet marked as requested or has a rationale the system says to show.
            // Example: CAMERA denied once before gives remind false and rationale true, so the
            // dialog shows; a permission with no description never shows one.
            if (isDenied && res != null && (remind || shouldShowRationale)) {
                val dialog = PermissionInfoDialog(activity)
                dialog.binding.commonPermissionDescTv.setText(res)
                // The dialog is shown before the system prompt is requested, and the caller keeps
                // it so that the result handlers can dismiss it.
                dialog.show()
                return dialog
            }
            return null
        }
    }
}
