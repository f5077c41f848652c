package cn.pelrodor.ai.logging

import android.app.Application
import com.tencent.mmkv.MMKV
import functions.NoArgFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import preference.LongPreferenceProperty
import threading.ioDispatcher

object LoggingManager {
    private val mmkv =  MMKV.mmkvWithID("logging_repo",2)
    private var _oaid by LongPreferenceProperty(String::class,mmkv,"oaid","oaid_not_retrieved")
    private var firstOpenTime by LongPreferenceProperty(Long::class,mmkv,"app_first_open_time",-1)
    private var firstOpenReported by LongPreferenceProperty(Boolean::class,mmkv,"app_first_open_reported",false)

    fun getOaid(context: Application,onFinishCallback: NoArgFunction?) {
        // The stored default "oaid_not_retrieved" means nothing is saved yet. Both it and an empty
        // value trigger a fetch.
        if (getOaid().isNotEmpty() && getOaid() != "oaid_not_retrieved") {
            // 本地已存储，直接使用
            onFinishCallback?.invoke()
        } else {
            // 本地无存储，异步获取
            CoroutineScope(ioDispatcher).launch {
                fetchOaidTask(context,onFinishCallback)
            }
        }
    }

    // 获取OAID
    fun getOaid(): String {
        return _oaid
    }

}
