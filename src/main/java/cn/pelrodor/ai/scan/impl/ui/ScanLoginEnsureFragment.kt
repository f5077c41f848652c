/*
 * Shows a confirmation screen for logging in on another device by QR code, displaying that
 * device's name and location and letting the user confirm only after a three-second countdown. The
 * device name, location and QR code id are read from saved state or arguments in onCreate and
 * written back in onSaveInstanceState. View setup observes the countdown LiveData and starts a
 * runnable that lowers it once per second on the main thread. Confirming sends the account token
 * with the QR code id from the IO dispatcher, and cancelling reports the id the same way.
 */
package cn.pelrodor.ai.scan.impl.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.scan.impl.R
import cn.pelrodor.ai.scan.impl.ScanRepository
import databinding.ScanLoginEnsureBinding
import push.message.PushNotifier
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import app.ui.base.BaseActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanLoginEnsureFragment : BaseFragment() {

    private var deviceName: String = ""
    private var location: String = ""
    private var qrCodeId: String = ""

    /**
     * Seconds left before confirming is allowed; it starts at 0 and is set to 3 during view setup.
     */
    private val countdown = MutableLiveData(0)

    private val countdownTask = CountdownRunnable()

    override fun getLayoutResId(): Int = R.layout.fragment_scan_ensure

    override fun createAnimator(view: View): ViewBinding {
        return ScanLoginEnsureBinding.bind(view).apply {
            fragment = this@ScanLoginEnsureFragment
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        (binding as ScanLoginEnsureBinding).deviceName?.text = deviceName
        (binding as ScanLoginEnsureBinding).location?.text = location
        (binding as ScanLoginEnsureBinding).confirmBtn?.alpha = 0.5f
        // While the value is positive the button stays at half opacity and has no click listener;
        // a value of zero or less restores full opacity and installs the listener.
        countdown.observe(this) { value ->
            (binding as ScanLoginEnsureBinding).confirmBtn?.alpha = if (value > 0) 0.5f else 1f
            if (value <= 0) {
                // The login can only be confirmed once the countdown has run out
                (binding as ScanLoginEnsureBinding).confirmBtn?.setOnClickListener {
                    lifecycleScope.launch { confirmLogin() }
                }
            }
        }
        // For example, 3 becomes 2, 1 and then 0 at one-second ticks, so the button enables about
        // three seconds after setup.
        countdown.postOrSetValue(3)
        MainThread.postDelayed(countdownTask, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the arguments, so values restored after recreation
        // come from onSaveInstanceState.
        val bundle = savedInstanceState ?: arguments
        deviceName = bundle?.getString(KEY_DEVICE, "").orEmpty()
        location = bundle?.getString(KEY_LOCATION, "").orEmpty()
        qrCodeId = bundle?.getString(KEY_QR_CODE_ID, "").orEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending tick so the runnable stops rescheduling itself once the fragment is
        // destroyed.
        MainThread.removeCallbacks(countdownTask)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_DEVICE, deviceName)
        outState.putString(KEY_LOCATION, location)
        outState.putString(KEY_QR_CODE_ID, qrCodeId)
    }

    fun cancelLogin() {
        lifecycleScope.launch {
            withContext<Unit>(MainDispatchers.ioDispatcher) {
                ScanRepository.cancelQrCodeLogin(qrCodeId)
            }
        }
    }

    private inner class CountdownRunnable : Runnable {
        override fun run() {
            // Ends the tick chain once the count reaches zero, so no further callbacks are posted.
            if ((countdown.value ?: 0) <= 0) return
            countdown.postOrSetValue(countdown.value?.minus(1))
            MainThread.postDelayed(this, 1000)
        }
    }

    private suspend fun confirmLogin() {
        val result = withContext(MainDispatchers.ioDispatcher) {
            // A missing token becomes an empty string and is still sent with the confirmation.
            val token = ServiceRegistry.firstOf(AccountApi::class.java).getToken().orEmpty()
            ScanRepository.confirmQrCodeLogin(qrCodeId, token)
        }
        (activity as? BaseActivity)?.dismissLoadingView()
        if (result.isSuccess()) {
            val message = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.login_success)
            MainThread.runOnMainThread { ToastUtils.showToastText(message) }
            // Notifications are cleared only on success and only while the fragment is attached to
            // an activity.
            activity?.let { act ->
                ServiceRegistry.firstOf(PushNotifier::class.java).clearNotifications(act)
            }
        } else {
            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.login_failure)
        }
    }

    companion object {
        const val KEY_DEVICE = "device"
        const val KEY_LOCATION = "location"
        const val KEY_QR_CODE_ID = "qrCodeId"
    }
}
