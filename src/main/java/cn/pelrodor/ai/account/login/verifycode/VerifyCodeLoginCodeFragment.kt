/*
 * Runs the code-entry step of a verification-code login. It reads the phone number and checkId,
 * shows a tip with the number and opens the keyboard on the code input. When the input reports a
 * complete code, the view model checks it against checkId. On success the token and uid go back to
 * the hosting VerifyCodeLoginActivity as its result and the activity finishes; on failure the
 * input is cleared. A countdown callback turns that view into a gradient resend link that asks the
 * view model to log in again for the same number.
 */
package cn.pelrodor.ai.account.login.verifycode

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.core.AppHolder
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.ui.view.PasswordInputView
import cn.pelrodor.ai.common.util.DarkModeHelper
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.logging.LoginLogEvent
import databinding.FragmentVerifyCodeLoginCodeBinding
import event.LoginSuccessEvent
import kotlinx.coroutines.a0_2

class VerifyCodeLoginCodeFragment : BaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val job = a0_2()

    private val viewModel: VerifyCodeViewModel by viewModels { VerifyCodeViewModel.Factory() }

    override val layoutId: Int = cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login_code

    val binding: FragmentVerifyCodeLoginCodeBinding
        get() = getBinding() as FragmentVerifyCodeLoginCodeBinding

    var phoneNumber = ""
    var checkId = ""

    override fun initBinding(view: View): u0.a_2 {
        return FragmentVerifyCodeLoginCodeBinding.bind(view).apply {
            // The layout's vm variable is the fragment itself, so binding expressions reach its
            // members, and the view lifecycle owner stops bound updates when the view is
            // destroyed.
            vm = this@VerifyCodeLoginCodeFragment
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun initViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored state takes precedence over the launch arguments
        val bundle = savedInstanceState ?: arguments
        // A null bundle or a missing key yields an empty string, so both fields are never null.
        phoneNumber = bundle?.getString("phoneNumber", "") ?: ""
        checkId = bundle?.getString("checkId", "") ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving both keys lets onCreate rebuild the fields from savedInstanceState when the
        // fragment is recreated.
        outState.putString("phoneNumber", phoneNumber)
        outState.putString("checkId", checkId)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val resources = context?.resources
        val config = resources?.configuration
        // The keyboard is forced only when the smallest screen width is under 600dp or the
        // configuration is unavailable. post defers the call until the view is attached; the
        // delayed showSoftInput at the end still runs on every screen.
        if (config == null || config.smallestScreenWidthDp < 600) {
            binding.passwordInput?.run {
                post {
                    forceShowSoftInput()
                }
            }
        }

        binding.countDown?.let { tv ->
            tv.onTimeRunning = {
                val res = tv.context.resources
                val text = res?.getString(R.string.click_resend)
                val paint = tv.paint
                val width = paint.measureText(text)
                val height = tv.textSize
                val textShader = LinearGradient(0f, 0f, width, height,
                    intArrayOf(
                        if (DarkModeHelper.isNightMode()) Color.parseColor("#B3FFFFFF") else Color.parseColor("#5C5CFF"),
                        if (DarkModeHelper.isNightMode()) Color.parseColor("#B3FFFFFF") else Color.parseColor("#AE5CFF")
                    ), null, Shader.TileMode.CLAMP)
                paint?.shader = textShader
                tv.text = text
                tv.setOnClickListener {
                    // Resending reuses the stored phoneNumber; checkId is not refreshed here.
                    viewModel.login(this@VerifyCodeLoginCodeFragment, phoneNumber)
                }
            }
        }

        binding.tipText?.let { tv ->
            tv.text = AppHolder.getInstance().resources.getString(R.string.code_tip, phoneNumber)
        }
        binding.passwordInput?.setInputListener(object : PasswordInputView.InputListener {
            override fun onInputCompleted(content: String?) {
                viewModel.checkCode(
                    checkId = checkId,
                    code = content,
                    onSuccess = { token, uid ->
                        (activity as? VerifyCodeLoginActivity)?.run {
                            LoginLogEvent(
                                "login_login_succ_show",
                                mapOf("type" to "1")
                            ).report()
                            li.c_2.b().f(LoginSuccessEvent())
                            // The caller reads the token and uid from the "loginToken" and
                            // "loginUid" extras once finish delivers RESULT_OK.
                            val intent = Intent().apply {
                                putExtras(Bundle().apply {
                                    putString("loginToken", token)
                                    putString("loginUid", uid)
                                })
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    },
                    onError = {
                        binding.passwordInput?.run {
                            // Clearing the code after a failed check lets the user type a new one.
                            text?.clear()
                        }
                    }
                )
            }

        })

        // Opens the keyboard 200 ms after initView, regardless of screen size.
        binding.passwordInput?.postDelayed({
            binding.passwordInput?.showSoftInput()
        }, 200)
    }
}
