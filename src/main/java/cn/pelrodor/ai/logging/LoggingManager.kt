/*
 * Keeps logging values in an MMKV store and supplies the OAID: the callback runs at once when a
 * stored value exists, otherwise fetching is handed to LoggingRepository on a background
 * coroutine.
 */
package cn.pelrodor.ai.logging

import android.app.Application
import com.tencent.mmkv.MMKV
import functions.NoArgFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import preference.LongPreferenceProperty
import app.threading.MainDispatchers

object LoggingManager {
    private val mmkv =  MMKV.mmkvWithID("logging_repo",2)
    var oaid by LongPreferenceProperty(String::class,mmkv,"oaid","oaid_not_retrieved")
    var firstOpenTime by LongPreferenceProperty(Long::class,mmkv,"app_first_open_time",-1L)
    var firstOpenReported by LongPreferenceProperty(Boolean::class,mmkv,"app_first_open_reported",false)

    fun getOaid(context: Application,onFinishCallback: NoArgFunction<Any?>?) {
        // A stored OAID counts only if it is non-empty and differs from the default sentinel; the
        // callback then runs synchronously on the caller's thread.
        if (oaid.isNotEmpty() && oaid != "oaid_not_retrieved") {
            // 本地已存储，直接使用
            onFinishCallback?.invoke()
        } else {
            // 本地无存储，异步获取
            CoroutineScope(MainDispatchers.ioDispatcher).launch {
                LoggingRepository.getOaid(context,onFinishCallback)
            }
        }
    }
}
