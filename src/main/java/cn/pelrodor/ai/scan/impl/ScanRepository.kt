package cn.pelrodor.ai.scan.impl

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject

/**
 * Calls of the QR-login confirm screen (ScanLoginEnsureFragment). The scan itself
 * (/api/login/qrcode/scanQrCode) is sent by ScanImpl.goScanLogin; confirming and cancelling go to
 * the same qrcode service with the same parameters (the code, and the login token as "uid").
 */
object ScanRepository {

    fun confirmQrCodeLogin(qrCodeId: String, token: String): ResponseData<Any>? {
        val params = mapOf("qrCodeId" to qrCodeId, "uid" to token)
        val header: Map<String, String> = emptyMap()
        return try {
            // Falls back to the error body, so a refused confirm still gives the server's message.
            val response = NetworkManager.getHttpRequest()
                .post("/api/login/qrcode/confirmQrCode", params, JsonObject(), header)
                .execute()
            NetworkManager.parse(response, ConfirmQrCodeLoginResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun cancelQrCodeLogin(qrCodeId: String): ResponseData<Any>? {
        val params = mapOf("qrCodeId" to qrCodeId)
        val header: Map<String, String> = emptyMap()
        return try {
            val response = NetworkManager.getHttpRequest()
                .post("/api/login/qrcode/cancelQrCode", params, JsonObject(), header)
                .execute()
            NetworkManager.parse(response, CancelQrCodeLoginResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
