/*
 * Keeps pending permission callbacks in a synchronized map keyed by request code. Completing a
 * request runs the matching callback, or finishes the activity when no callback is registered.
 */
package app.permission.callback

import cn.pelrodor.ai.common.permissions.TransparentActivity

import java.util.Collections
import java.util.HashMap

/**
 * 待处理回调注册表
 * 
 * 管理权限请求的待处理回调，使用同步 Map 保存。
 */
object PendingCallbackRegistry {
    
    val pendingCallbacks = Collections.synchronizedMap(HashMap<String, PendingCallback>())
    
    /**
     * 完成权限请求
     * 获取回调并执行完成操作，没有回调时直接关闭 Activity
     * 
     * @param activity 触发完成的Activity
     * @param requestCode 请求码
     */
    @Synchronized
    fun completeRequest(activity: TransparentActivity, requestCode: String) {
        val callback = pendingCallbacks[requestCode]
        if (callback != null) {
            callback.complete()
        } else {
            activity.finish()
        }
    }
}
