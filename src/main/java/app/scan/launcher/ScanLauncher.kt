package app.scan.launcher

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import functions.NoArgFunction

/**
 * Starts a scan and gets the hosting fragment's restore and dismiss events.
 */
interface ScanLauncher {

    /**
     * Confirms a scanned login code: onSuccess runs when the login went through, onFailure when it
     * did not.
     */
    fun goScanLogin(
        context: Context?,
        device: String,
        location: String,
        qrCodeId: String,
        onSuccess: NoArgFunction<Any?>?,
        onFailure: NoArgFunction<Any?>?,
    )

    fun onRestoreScan(host: FragmentActivity?, bundle: Bundle?)

    fun onDismissScan(host: FragmentActivity)
}
