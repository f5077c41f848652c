/*
 * Lets the user enter the verification code sent to a phone number and checks it through the
 * VerifyCodeSender view model. The phone number and check id come from the arguments on first
 * creation and from saved state after recreation, and onSaveInstanceState writes both back. Once
 * the view is set up, each entered code is checked against the check id, and a failed check hides
 * the keyboard. StatusListener.onError passes the phone number and message to sendVerifyCode.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.core.view.postDelayed
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import cn.pelrodor.ai.common.util.hideKeyboard

import app.core.AppHolder

import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel

import w5.KeyboardHeightTracker

import app.databinding.VerifyCodeLoginCodeBinding
import android.content.Intent
import app.listener.StatusListener

class VerifyCodeLoginCodeFragment : BaseFragment(),
    StatusListener {

    private val keyboardHelper = KeyboardHeightTracker()

    /**
     * Scoped to this fragment by viewModels(), and getSharedViewModel returns this same instance.
     */
    val viewModel: VerifyCodeSender by viewModels()

    override fun getLayoutResId(): Int = R.layout.fragment_verify_code_login_code

    override fun getSharedViewModel(): FragmentViewModel = viewModel

    /**
     * Giving the binding the view's lifecycle owner ties its observers to the view, not to the
     * fragment.
     */
    override fun createAnimator(view: View): ViewBinding =
        VerifyCodeLoginCodeBinding.bind(view).apply {
            setFragment(this@VerifyCodeLoginCodeFragment)
            lifecycleOwner = viewLifecycleOwner
        }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        val configuration = context?.resources?.configuration
        // Phones only: tablets have a smallest width of at least 600dp
        if (configuration == null || configuration.smallestScreenWidthDp < 600) {
            (binding as VerifyCodeLoginCodeBinding).passwordInput?.post {
                showInput()
            }
        }
        (binding as VerifyCodeLoginCodeBinding).resendText?.verifyCodeHelper =
            ActionInvoker((binding as VerifyCodeLoginCodeBinding).resendText, 0, this@VerifyCodeLoginCodeFragment)
        (binding as VerifyCodeLoginCodeBinding).tipText?.text = (AppHolder.getInstance() as FlowApplication).resources
            .getString(cn.pelrodor.ai.common.util.R.string.code_tip, phoneNumber)
        (binding as VerifyCodeLoginCodeBinding).passwordInput?.setInputListener {
            // Runs in the view's lifecycle scope, so the check is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.checkCode(
                    checkId,
                    it,
                    { token, uid ->
                        // On success the host gets RESULT_OK with the token and uid, and closes.
                        // If the fragment is detached by then, nothing is reported.
                        BiActionDispatcher(this@VerifyCodeLoginCodeFragment, 0).invoke(token, uid)
                    },
                    {
                        // A failed check only hides the keyboard and does not clear the entered
                        // code here.
                        hideInput()
                    }
                )
            }
        }
        (binding as VerifyCodeLoginCodeBinding).passwordInput?.postDelayed(200L) {
            showInput()
        }
    }

    /**
     * Both fields stay empty until onCreate reads them, and they fall back to empty when there is
     * no bundle or no key.
     */
    var phoneNumber: String = ""
    private var checkId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments. If a saved bundle lacks a key, the arguments are not
        // consulted for it.
        val bundle = savedInstanceState ?: arguments
        phoneNumber = bundle?.getString("phoneNumber", "") ?: ""
        checkId = bundle?.getString("checkId", "") ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("phoneNumber", phoneNumber)
        outState.putString("checkId", checkId)
    }

    /**
     * An error reported through StatusListener asks for a code to be sent again to the same
     * number, passing this fragment and the message along.
     */
    override fun onError(message: String) {
        viewModel.sendVerifyCode(phoneNumber, this, message)
    }

    /**
     * The other StatusListener callbacks do nothing, and no WebView is exposed.
     */
    override fun onRefresh() = Unit

    override fun setRefreshing(isRefreshing: Boolean) = Unit

    override fun getWebView(): WebView? = null

    override fun onResult(code: Int, result: Bundle?) = Unit

    override fun onShow() = Unit

    override fun onHide() = Unit

    private fun showInput() {
        showSoftInputFor((binding as VerifyCodeLoginCodeBinding).passwordInput)
    }

    private fun hideInput() {
        (binding as VerifyCodeLoginCodeBinding).passwordInput?.hideKeyboard()
    }
}
