package cn.pelrodor.ai.home.impl.asr

import android.util.Log
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils

/**
 * Messages for error codes of the speech SDK; status names the step that failed ("init",
 * "start").
 */
object AsrErrorHelper {
    fun getMsgWithErrorCode(code: Int, status: String): String {
        return "语音识别${status}失败，错误码：$code"
    }

    /**
     * Logs the message and shows it as a toast on the main thread.
     */
    fun handleError(code: Int, status: String) {
        val message = getMsgWithErrorCode(code, status)
        Log.e("AsrContext", message)
        MainThread.runOnMainThread { ToastUtils.showToastText(message) }
    }
}
