package cn.pelrodor.ai.scan.impl

import cn.pelrodor.ai.network.model.ResponseData

/**
 * Calls of the QR-login confirm screen (ScanLoginEnsureFragment). The scan itself
 * (/api/login/qrcode/scanQrCode) is sent by ScanImpl.goScanLogin.
 *
 * The app names no backend path for confirming or cancelling a scanned login (only the response
 * types ConfirmQrCodeLoginResponseType and CancelQrCodeLoginResponseType exist), so neither call
 * sends anything: both return null, which the screen treats as "not successful" (confirm shows
 * the login-failure toast; cancel is fire-and-forget).
 */
object ScanRepository {

    fun confirmQrCodeLogin(qrCodeId: String, token: String): ResponseData<Any>? {
        return null
    }

    fun cancelQrCodeLogin(qrCodeId: String): ResponseData<Any>? {
        return null
    }
}
