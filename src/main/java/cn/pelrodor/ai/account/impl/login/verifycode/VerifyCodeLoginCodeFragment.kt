package cn.pelrodor.ai.account.impl.login.verifycode

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.core.view.postDelayed
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding

import app.core.AppHolder

import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel

import com.facebook.imagepipeline.cache.u_2

import databinding.FragmentVerifyCodeLoginCodeBinding
import app.listener.StatusListener

class VerifyCodeLoginCodeFragment : BaseFragment<FragmentVerifyCodeLoginCodeBinding>(),
    StatusListener {

    private val keyboardHelper = u_2()

    private val viewModel: VerifyCodeViewModel by viewModels()

    override val layoutId: Int = R.layout.fragment_verify_code_login_code

    override fun getSharedViewModel(): FragmentViewModel = viewModel

    override fun createAnimator(view: View): ViewBinding =
        FragmentVerifyCodeLoginCodeBinding.bind(view).apply {
            fragment = this@VerifyCodeLoginCodeFragment
            lifecycleOwner = viewLifecycleOwner
        }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        val configuration = context?.resources?.configuration
        // Phones only: tablets have a smallest width of at least 600dp
        if (configuration == null || configuration.smallestScreenWidthDp < 600) {
            // Posting waits until the input view is attached before showing it.
            binding.passwordInput?.post {
                showInput()
            }
        }
        binding.resendText?.verifyCodeHelper = {
            viewModel.sendVerifyCode(phoneNumber, this@VerifyCodeLoginCodeFragment, "")
        }
        binding.tipText?.text = (AppHolder.getInstance() as FlowApplication).resources
            .getString(cn.pelrodor.ai.common.util.R.string.code_tip, phoneNumber)
        binding.passwordInput?.setInputListener {
            viewModel.checkCode(
                checkId,
                it,
                {
                    // On success the host gets RESULT_OK and closes. If the fragment is detached
                    // by then, nothing is reported.
                    activity?.run {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                },
                {
                    hideInput()
                }
            )
        }
        // This runs on every device, including the tablets skipped above, 200 ms after setup.
        binding.passwordInput?.postDelayed(200L) {
            showInput()
        }
    }

    /**
     * Both stay empty until onCreate reads them, and the resend, tip text and code check all use
     * these values.
     */
    private var phoneNumber: String = ""
    private var checkId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state comes before arguments so a recreated fragment keeps its values. A missing
        // key gives an empty string.
        val bundle = savedInstanceState ?: arguments
        phoneNumber = bundle?.getString("phoneNumber", "") ?: ""
        checkId = bundle?.getString("checkId", "") ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("phoneNumber", phoneNumber)
        outState.putString("checkId", checkId)
    }

    override fun onError(message: String) {
        // An error triggers a resend that carries the message, while the resend link passes an
        // empty one.
        viewModel.sendVerifyCode(phoneNumber, this, message)
    }

    override fun onRefresh() = Unit

    override fun setRefreshing(isRefreshing: Boolean) = Unit

    override fun getWebView(): WebView? = null

    override fun onResult(code: Int, result: Bundle?) = Unit

    override fun onShow() = Unit

    override fun onHide() = Unit
}
