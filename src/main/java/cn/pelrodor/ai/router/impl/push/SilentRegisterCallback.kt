/*
 * Result callback for bindUser that ignores both success and failure.
 */
package cn.pelrodor.ai.router.impl.push

import agoo.OperationCallback

/**
 * 静默注册回调
 */
class SilentRegisterCallback : OperationCallback() {
    override fun onSuccess() {
    }

    override fun onFailure(errorCode: String?, errorMsg: String?) {
    }
}
