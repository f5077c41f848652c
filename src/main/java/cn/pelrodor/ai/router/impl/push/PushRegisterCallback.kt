/*
 * Passed through BindAppCallback during bindApp in AccsPushManager. On success it stores the
 * device token in RouterRepository and then calls deviceCheckIn; on failure it logs and clears the
 * stored token.
 */
package cn.pelrodor.ai.router.impl.push

import agoo.RegisterCallback
import android.util.Log
import cn.pelrodor.ai.router.impl.RouterRepository

/**
 * push注册回调
 */
class PushRegisterCallback : RegisterCallback() {
    override fun onRegisterSuccess(deviceToken: String) {
        Log.i("PushHelper", "register onSuccess")
        RouterRepository.deviceToken = deviceToken
        RouterRepository.deviceCheckIn()
    }

    override fun onFailure(errorCode: String?, errorMsg: String?) {
        Log.e("PushHelper", "register onFailure: errorCode: $errorCode, errorMsg: $errorMsg")
        RouterRepository.deviceToken = ""
    }
}
