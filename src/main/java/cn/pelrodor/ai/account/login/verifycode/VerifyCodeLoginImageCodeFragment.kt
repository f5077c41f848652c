/*
 * Shows an image captcha for a phone-number login and sends the typed answer for checking. The
 * phone number, Base64 image data and check id come from saved state or fragment arguments in
 * onCreate and are written back in onSaveInstanceState. initView uses them to decode the captcha
 * image and style the refresh link. It then passes the code the user enters to the view model.
 */
package cn.pelrodor.ai.account.login.verifycode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.view.PasswordInputView
import cn.pelrodor.ai.common.util.DarkModeHelper
import databinding.FragmentVerifyCodeLoginImageCodeBinding
import kotlinx.coroutines.a0_2

class VerifyCodeLoginImageCodeFragment : BaseFragment() {
    /**
     * One instance lives as long as the fragment and is handed to handleVerifyCodeSend on every
     * refresh click.
     */
    val loadLock = a0_2()

    override val viewModel by viewModels<VerifyCodeViewModel> { VerifyCodeViewModel.Factory() }

    @get:LayoutRes
    override val layoutId = R.layout.fragment_verify_code_login_image_code

    private val binding get() = viewBinding as FragmentVerifyCodeLoginImageCodeBinding

    /**
     * Holds Base64-encoded image bytes that initView decodes into the captcha bitmap.
     */
    var imageCode: String = ""
    /**
     * Must be non-empty or a completed input is never sent to checkImageCode.
     */
    var checkId: String = ""
    var phoneNumber: String = ""

    override fun bindView(view: View): ViewBinding {
        val dataBinding = FragmentVerifyCodeLoginImageCodeBinding.bind(view)
        dataBinding.fragment = this
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over arguments, so after recreation the values come from
        // onSaveInstanceState. A missing key or null bundle leaves the field as "".
        val args = savedInstanceState ?: arguments
        phoneNumber = args?.getString("phoneNumber", "") ?: ""
        imageCode = args?.getString("imageCode", "") ?: ""
        checkId = args?.getString("checkId", "") ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("phoneNumber", phoneNumber)
        outState.putString("imageCode", imageCode)
        outState.putString("checkId", checkId)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        val ctx = context
        val charSequence = ctx?.resources?.getString(cn.pelrodor.ai.common.util.R.string.change_image)

        binding.changeImage?.let {
            val textWidth = it.paint.measureText(charSequence)
            val textHeight = it.textSize
            // The gradient runs diagonally from the text origin to (text width, text size). In
            // dark mode both stops are the same colour, so the text is effectively one colour.
            val gradient = LinearGradient(
                0f, 0f,
                textWidth, textHeight,
                intArrayOf(
                    if (DarkModeHelper.isDarkMode()) Color.parseColor("#B3FFFFFF") else Color.parseColor("#5C5CFF"),
                    if (DarkModeHelper.isDarkMode()) Color.parseColor("#B3FFFFFF") else Color.parseColor("#AE5CFF")
                ),
                null,
                Shader.TileMode.CLAMP
            )

            it.paint?.apply {
                shader = gradient
            }

            it.text = charSequence

            // 设置事件
            it.setOnClickListener {
                //clear input
                binding.passwordInput.input = ""
                // Clears the typed answer and the old image before a new code is requested, so
                // neither is left over for the next captcha.
                binding.captchaImage.setImageBitmap(null)
                handleVerifyCodeSend(childFragmentManager, viewModel, phoneNumber, loadLock)
            }
        }

        var bitmap: Bitmap? = null
        try {
            // Invalid Base64 throws and is swallowed; undecodable bytes make decodeByteArray
            // return null. Either way bitmap stays null and the image view is left untouched.
            val base64EncodedData = Base64.decode(imageCode, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(base64EncodedData, 0, base64EncodedData.size)
        } catch (e: Exception) {
        }
        bitmap?.let { binding.captchaImage?.setImageBitmap(it) }

        // 设置图形验证码输入验证监听
        binding.passwordInput?.setInputListener(object : PasswordInputView.InputListener {
            override fun onInputComplete(input: String?) {
                with(this@VerifyCodeLoginImageCodeFragment) {
                    // Both the check id and the entered text must be non-empty before the check
                    // request is made.
                    if (checkId.isNotEmpty() && !input.isNullOrEmpty()) {
                        // 验证图形验证码
                        viewModel.checkImageCode(checkId, input, phoneNumber, this@VerifyCodeLoginImageCodeFragment)
                    }
                }
            }
        })
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
