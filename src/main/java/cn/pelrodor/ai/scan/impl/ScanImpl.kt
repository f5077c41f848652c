/*
 * Runs the QR-code login flow. goScanLogin posts the code id and the account token to the server
 * off the main thread. Back on the main thread, it either opens ScanLoginEnsureActivity with the
 * decoded device, location and code id, or posts a refresh-code task, and then runs the caller's
 * matching onSuccess or onFailure. onRestoreScan forwards a saved bundle to TempActivity, and
 * onDismissScan asks a capable host for the camera permission.
 */
package cn.pelrodor.ai.scan.impl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.SwitchFunction
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import functions.NoArgFunction
import cn.pelrodor.ai.scan.impl.ui.ScanLoginEnsureActivity
import cn.pelrodor.ai.scan.impl.ui.TempActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import app.scan.launcher.ScanLauncher
import w5.PermissionRequestContext
import w5.PermissionRequester
import app.registry.ServiceRegistry
import app.task.SwitchTask
import app.threading.MainDispatchers

class ScanImpl : ScanLauncher {

    override fun goScanLogin(
        context: Context?,
        device: String,
        location: String,
        qrCodeId: String,
        onSuccess: NoArgFunction<Any?>?,
        onFailure: NoArgFunction<Any?>?
    ) {
        // Each call creates a fresh MainScope that nothing here cancels; the network work runs on
        // the IO dispatcher and the result is handled back on the main dispatcher.
        MainScope().launch(MainDispatchers.mainDispatcher) {
            val res: ResponseData<Any>? = withContext(MainDispatchers.ioDispatcher) {
                var r: ResponseData<Any>? = null
                // The account token is sent under the "uid" key; a null token becomes an empty
                // string and the request still goes out.
                val uid = ServiceRegistry.firstOf(AccountApi::class.java).getToken() ?: ""
                val encryptBody = mapOf("qrCodeId" to qrCodeId, "uid" to uid)
                val header: Map<String, String> = emptyMap()
                try {
                    // Falls back to the error body when the response has no body
                    val apiResult: String? = NetworkManager.getHttpRequest()
                        .post("/api/login/qrcode/scanQrCode", encryptBody.mapValues { it.value.toString() }, JsonObject(), header)
                        .execute()
                        .let { it.body() ?: it.errorBody()?.string() }
                    // Any exception from the call or from parsing is printed and leaves r null, so
                    // the IO block returns null instead of throwing.
                    r = NetworkManager.getGson().fromJson(apiResult, ScanQrCodeResponseType().type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                r
            }

            if (res.isSuccess()) {
                val REQUEST_CODE = ScanLoginEnsureActivity.requestCode
                // Only the copies handed to the confirmation screen are URL-decoded, so
                // "Living%20Room" becomes "Living Room"; the request above sent qrCodeId exactly
                // as received.
                val scanDevice = URLDecoder.decode(device, "UTF-8")
                val scanLocation = URLDecoder.decode(location, "UTF-8")
                val scanQrCodeId = URLDecoder.decode(qrCodeId, "UTF-8")
                if (context != null) {
                    val intent = Intent(context, ScanLoginEnsureActivity::class.java)
                    intent.putExtra(
                        "key_arguments",
                        bundleOf("device" to scanDevice, "location" to scanLocation, "qrCodeId" to scanQrCodeId)
                    )
                    // Starting an activity from a non-Activity context, such as the application
                    // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
                // onSuccess still runs when context is null and no screen was opened.
                onSuccess?.invoke()
            } else {
                MainThread.post {
                    SwitchTask(
                        AppUtils.getStringFormatted(R.string.refresh_code),
                        9
                    ).invoke()
                }
                onFailure?.invoke()
            }
        }

    }

    /**
     * Nothing happens for a null host; otherwise the bundle, which may be null, is passed
     * unchanged to TempActivity under the same key_arguments key.
     */
    override fun onRestoreScan(host: FragmentActivity?, bundle: Bundle?) {
        val state = TempActivity.NO_STATE
        host?.let {
            val toIntent = Intent(host, TempActivity::class.java)
            toIntent.putExtra("key_arguments", bundle)
            host.startActivity(toIntent)
        }
    }

    override fun onDismissScan(host: FragmentActivity) {
        // Hosts that are not a PermissionRequestContext get no prompt, and the request is also
        // skipped silently unless the host is a PermissionRequester.
        if (host !is PermissionRequestContext) {
            return
        }
        (host as? PermissionRequester)?.requestSinglePermission(
            host as PermissionRequestContext,
            Manifest.permission.CAMERA,
            true,
            { SwitchFunction(11).invoke(it) },
            { DeferredAction(host as FragmentActivity, 10).invoke() }
        )
    }
}
