/*
 * Receives results from the ICallBackResultService registration. A registered token is reported
 * through TokenReporter and stored as RouterRepository.mfrPushToken; status, unregister and error
 * results are only logged.
 */
package cn.pelrodor.ai.router.impl.push

import android.util.Log
import assist.TokenReporter
import cn.pelrodor.ai.router.impl.RouterRepository
import com.heytap.msp.push.callback.ICallBackResultService

/**
 * Oppo推送注册回调
 */
class OppoPushCallback : ICallBackResultService {
    override fun onGetPushStatus(code: Int, status: Int) {
        Log.i("PushHelper", "Oppo Push status: code=$code, status=$status")
    }

    override fun onGetNotificationStatus(code: Int, status: Int) {
        Log.i("PushHelper", "Oppo Push notification status: code=$code, status=$status")
    }

    /**
     * The code and messages are not checked, so any token passed in is reported and stored, the
     * same two steps as VivoQueryCallback.onSuccess.
     */
    override fun onRegister(code: Int, token: String, msg1: String?, msg2: String?) {
        TokenReporter.reportToken(token)
        RouterRepository.mfrPushToken = token
    }

    override fun onUnRegister(code: Int, msg1: String?, msg2: String?) {
        Log.i("PushHelper", "Oppo Push unregistered: code=$code, msg1=$msg1, msg2=$msg2")
    }

    override fun onSetPushTime(code: Int, msg1: String?) {
        // unused
    }

    override fun onError(code: Int, msg1: String?, msg2: String?, msg3: String?) {
        Log.e("PushHelper", "Oppo Push register error: code=$code, msg1=$msg1, msg2=$msg2, msg3=$msg3")
    }
}
