/*
 * Defines the contract PermissionManager fulfils: batch and single permission requests with result
 * callbacks, plus a direct check of a permission's state.
 */
package w5

import android.content.Context

interface PermissionRequester {
    // 使用 PermissionRequestContext 接口作为参数
    fun requestPermissionsWithCallback(
        requestContext: PermissionRequestContext,
        permissions: Array<String>,
        withRationale: Boolean,
        callback: PermissionResultListener
    )

    /**
     * In PermissionManager, onDenied receives true for a denial marked -2 and false otherwise, and
     * onGranted runs only for a granted result.
     */
    fun requestSinglePermission(
        requestContext: PermissionRequestContext,
        permission: String,
        withRationale: Boolean,
        onDenied: ((Boolean) -> Unit)?,
        onGranted: () -> Unit
    )

    /**
     * 检查当前应用是否真的被授予了某个权限
     * 这是对 Context.checkPermission 的封装，并包含错误处理。
     */
    fun checkPermissionState(context: Context, s: String): Int
}
