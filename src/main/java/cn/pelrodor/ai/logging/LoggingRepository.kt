/*
 * Resolves the device OAID into LoggingManager.oaid, storing an empty string when the supplier or
 * key is null or any call throws. The optional callback is invoked in either case.
 */
package cn.pelrodor.ai.logging

import android.content.Context
import utils.AppUtils

object LoggingRepository {

    /**
     * 获取 OAID，失败时记为空字符串，完成后回调
     */
    fun getOaid(context: Context, callback: (() -> Any?)?) {
        LoggingManager.oaid = try {
            AppUtils.createDeviceIdSupplier()!!.resolveKey(context)!!
        } catch (e: Exception) {
            ""
        }
        callback?.invoke()
    }
}
