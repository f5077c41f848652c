/*
 * Lets PermissionManager work with any host that can supply a context and start a system
 * permission request.
 */
package w5

import android.content.Context

interface PermissionRequestContext {
    // 能够获取一个可用的 Context
    fun getContext2(): Context?

    // 能够发起权限请求
    fun requestPermissions(permissions: Array<String>, requestCode: Int)
}
