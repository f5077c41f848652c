/*
 * A ScanLauncher whose every method does nothing, so goScanLogin never calls onSuccess or
 * onFailure, and nothing is restored or dismissed.
 */
package app.scan.launcher

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import functions.NoArgFunction

class NoOpScanLauncher : ScanLauncher {
    override fun goScanLogin(context: Context?, device: String, location: String, qrCodeId: String, onSuccess: NoArgFunction<Any?>?, onFailure: NoArgFunction<Any?>?) = Unit
    override fun onRestoreScan(host: FragmentActivity?, bundle: Bundle?) = Unit
    override fun onDismissScan(host: FragmentActivity) = Unit
}
