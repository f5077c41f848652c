/*
 * Shows the phone-number step of verify-code login and hands the typed number to
 * VerifyCodeLoginViewModel.sendCode. bindView registers this fragment as the layout binding's
 * callback, and phoneBinding casts the base class's binding back to the concrete type. initViews
 * builds the agreement checkbox text with two clickable spans that open protocol pages through
 * WebPageService. It also limits the tap area that toggles the checkbox, dims the send button
 * while the phone field is empty, and picks the button label from LoginConfig. Sending always
 * ticks the agreement checkbox before the request goes out.
 */
package cn.pelrodor.ai.account.login.verifycode

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.core.AppHolder
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.ui.view.DialogTextHelper
import cn.pelrodor.ai.common.util.ResUtils
import cn.pelrodor.ai.common.util.R as CommonR
import databinding.FragmentVerifyCodeLoginPhoneBinding
import kotlinx.coroutines.a0_2
import login.LoginConfig
import app.registry.ServiceRegistry
import web.WebPageService

class VerifyCodeLoginPhoneFragment : BaseFragment(), PrivacyAgreeCallback {

    private val lock = a0_2()

    private val viewModel: VerifyCodeLoginViewModel by viewModels { VerifyCodeLoginViewModel.Factory() }

    @LayoutRes
    private val layoutId: Int = R.layout.fragment_verify_code_login_phone

    /**
     * Valid only after bindView has produced the binding; any other binding type makes the cast
     * throw.
     */
    val phoneBinding: FragmentVerifyCodeLoginPhoneBinding
        get() = getBinding() as FragmentVerifyCodeLoginPhoneBinding

    override fun setLoading(isLoading: Boolean) {
    }

    /**
     * Triggering a send counts as agreeing, so the checkbox is ticked first; if the phone text is
     * null no request is made.
     */
    override fun sendVerifyCode() {
        if (phoneBinding.isAgree?.isChecked != true) {
            phoneBinding.isAgree?.isChecked = true
        }
        phoneBinding.phone?.text?.let {
            viewModel.sendCode(this, it.toString())
        }
    }

    override fun bindView(view: View): ViewBinding {
        val binding = FragmentVerifyCodeLoginPhoneBinding.bind(view)
        // Lets the layout's bindings call back into this fragment, for example into
        // sendVerifyCode.
        binding.callback = this
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onAsyncResult(resultCode: Int, data: Bundle?) {
    }

    override fun getWebView(): WebView? {
        return null
    }

    override fun onPageReset() {
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // The checkbox starts unchecked every time the views are initialised.
        phoneBinding.isAgree?.let {
            it.isChecked = false
            val privacyText = AppHolder.getInstance().getString(CommonR.string.privacy_text)
            val builder = SpannableStringBuilder(privacyText)
            // Opens the page from getProtocolUrl(true), titled with privacy_policy, and does
            // nothing once the fragment has no activity.
            DialogTextHelper.addClickSpan(builder, "《隐私政策》", it) {
                activity?.let { activity ->
                    ServiceRegistry.firstOf(WebPageService::class.java).openWebPage(
                        activity,
                        ServiceRegistry.firstOf(WebPageService::class.java).getProtocolUrl(true),
                        getString(CommonR.string.privacy_policy),
                        true,
                        bundleOf("statusLightColor" to "#FFFFFF", "statusDarkColor" to "#000000")
                    )
                }
            }
            // Same as the span above, but with getProtocolUrl(false) and the user_terms title.
            DialogTextHelper.addClickSpan(builder, "《用户服务协议》", it) {
                activity?.let { activity ->
                    ServiceRegistry.firstOf(WebPageService::class.java).openWebPage(
                        activity,
                        ServiceRegistry.firstOf(WebPageService::class.java).getProtocolUrl(false),
                        getString(CommonR.string.user_terms),
                        true,
                        bundleOf("statusLightColor" to "#FFFFFF", "statusDarkColor" to "#000000")
                    )
                }
            }
            // Takes the left compound drawable and resizes it to a T13 square;
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set
            // before it is reapplied.
            val drawable = it.compoundDrawables[0]
            drawable.setBounds(0, 0, ResUtils.getDimen(CommonR.dimen.T13), ResUtils.getDimen(CommonR.dimen.T13))
            it.setCompoundDrawables(drawable, null, null, null)
            it.text = builder
            // Only the leading 7 characters toggle the checkbox; the rest of the text holds the links
            if (privacyText.length >= 7) {
                val textPaint = android.text.TextPaint().apply {
                    textSize = ResUtils.getDimen(CommonR.dimen.T11).toFloat()
                }
                val text = privacyText.substring(0, 7)
                // The pixel width of those seven characters at T11 size becomes the right edge of
                // the region that toggles the checkbox.
                val start = textPaint.measureText(text).toInt()
                it.setClickLeftRegion(start)
            }
        }
        phoneBinding.phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty field gives 0.5 alpha; any text, or a null Editable, gives full
                // opacity.
                phoneBinding.sendVerifyCode?.alpha = if (s?.isEmpty() == true) {
                    0.5f
                } else {
                    1f
                }
            }

        })
        // Runs after the watcher is attached, so the watcher fires and the button starts dimmed.
        phoneBinding.phone?.setText("")
        // The config flag picks which label the send button shows.
        if (ServiceRegistry.firstOf(LoginConfig::class.java).isSkipPrivacy) {
            phoneBinding.sendVerifyCode?.text = AppHolder.getInstance().getString(CommonR.string.verify_login_skip_privacy)
        } else {
            phoneBinding.sendVerifyCode?.text = AppHolder.getInstance().getString(CommonR.string.verify_login)
        }
    }

}
