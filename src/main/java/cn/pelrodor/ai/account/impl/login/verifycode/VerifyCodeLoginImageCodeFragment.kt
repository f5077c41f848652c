/*
 * Shows an image code decoded from base64 and sends the code the user types, along with checkId
 * and phoneNumber, to the view model's checkImageCode, passing this fragment as its
 * StatusListener. Tapping the gradient label calls sendVerifyCode with a null message, and onError
 * calls it with the error text. The three string fields are read in onCreate from saved state or
 * arguments, used by the view setup, and written back in onSaveInstanceState under the same keys.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.graphics.BitmapFactory
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.databinding.VerifyCodeLoginImageCodeBinding
import app.listener.StatusListener
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.ui.view.PasswordInputView
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R as CommonR
import w5.KeyboardHeightTracker

class VerifyCodeLoginImageCodeFragment : BaseFragment(), StatusListener {
    /**
     * getSharedViewModel also returns this instance.
     */
    val viewModel by viewModels<VerifyCodeSender>()
    private val imageCache = KeyboardHeightTracker()
    override fun getLayoutResId(): Int = R.layout.fragment_verify_code_login_image_code

    /**
     * Empty until onCreate reads the "imageCode" key, and empty if that key is absent.
     */
    private var imageBase64 = ""
    private var checkId = ""
    /**
     * Passed to every sendVerifyCode and checkImageCode call.
     */
    var phoneNumber = ""

    /**
     * Setting lifecycleOwner to viewLifecycleOwner ties layout bindings to the view's lifecycle;
     * the returned binding is what the later binding casts rely on.
     */
    public override fun createAnimator(view: View): ViewBinding {
        VerifyCodeLoginImageCodeBinding.bind(view).apply {
            setFragment(this@VerifyCodeLoginImageCodeFragment)
            lifecycleOwner = viewLifecycleOwner
            return this
        }
    }

    override fun getSharedViewModel(): FragmentViewModel = viewModel

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        val changeStr = context?.resources?.getString(CommonR.string.change_image)
        // Paint the "change image" label with the brand gradient
        (binding as VerifyCodeLoginImageCodeBinding).titleText?.apply {
            // The gradient runs from the origin to (text width, text size), so its two colours
            // span the label, and CLAMP repeats the end colours beyond that.
            val textWidth = paint.measureText(changeStr)
            val textHeight = textSize
            paint?.shader = LinearGradient(
                0f,
                0f,
                textWidth,
                textHeight,
                intArrayOf(AppUtils.getAppColor(CommonR.color.brand_l_0_start), AppUtils.getAppColor(CommonR.color.brand_l_0_end)),
                null,
                Shader.TileMode.CLAMP
            )
            text = changeStr
            setOnClickListener {
                // A null message marks a refresh the user asked for, unlike onError, which passes
                // the error text.
                viewModel.sendVerifyCode(phoneNumber, this@VerifyCodeLoginImageCodeFragment, null)
            }
        }

        // Invalid base64 throws and becomes null, and BitmapFactory returns null for bytes it
        // cannot decode; in either case refreshIcon is left unchanged.
        val bitmap = try {
            val data = Base64.decode(imageBase64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(data, 0, data.size)
        } catch (e: Exception) {
            null
        }

        if (bitmap != null) {
            (binding as VerifyCodeLoginImageCodeBinding).refreshIcon?.setImageBitmap(bitmap)
        }

        (binding as VerifyCodeLoginImageCodeBinding).passwordInput?.setInputListener(object : PasswordInputView.InputListener {
            override fun onInputComplete(code: String?) {
                // Running in the view lifecycle scope ties this work to the view, and a null code
                // is sent as "".
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.checkImageCode(checkId, code.orEmpty(), phoneNumber, this@VerifyCodeLoginImageCodeFragment)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.apply {
            phoneNumber = getString("phoneNumber", "") ?: ""
            imageBase64 = getString("imageCode", "") ?: ""
            checkId = getString("checkId", "") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putString("phoneNumber", phoneNumber)
        outState.putString("imageCode", imageBase64)
        outState.putString("checkId", checkId)
    }

    override fun onError(message: String) {
        viewModel.sendVerifyCode(phoneNumber, this, message)
    }

    /**
     * This and the callbacks below are intentionally empty.
     */
    override fun getWebView(): WebView? = null

    override fun setRefreshing(refreshing: Boolean) {}

    override fun onShow() {}

    override fun onHide() {}

    override fun onResult(resultCode: Int, data: Bundle?) {}

    override fun onRefresh() {}
}
