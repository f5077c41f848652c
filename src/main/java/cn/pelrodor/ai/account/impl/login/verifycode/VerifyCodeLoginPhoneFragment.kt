/*
 * Runs the phone-number step of verification-code login. The user types a number, validateAndLogin
 * checks it, and the code is requested through the VerifyCodeSender view model once privacy
 * consent is settled. Consent comes from the check box, from the user already being logged in, or
 * from AutoAgreePrivacyDialog, whose yes button calls onShow here. onShow and onError both tick
 * the box before sending, so every send leaves it checked. onError resends with the server message
 * and locks the input until the sender's callback unlocks it.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.WebView

import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding

import app.core.AppHolder
import app.databinding.VerifyCodeLoginPhoneBinding
import app.listener.StatusListener
import app.registry.ServiceRegistry

import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.RelativeTimeFormat.linkifyText
import cn.pelrodor.ai.common.util.openPrivacyPolicy
import cn.pelrodor.ai.common.util.openUserAgreement
import cn.pelrodor.ai.common.util.R as CommonR

import w5.KeyboardHeightTracker

import java.util.regex.Pattern

class VerifyCodeLoginPhoneFragment : BaseFragment(), StatusListener {
    @JvmField
    val helper = KeyboardHeightTracker()

    override fun getLayoutResId(): Int = R.layout.fragment_verify_code_login_phone
    override fun getWebView(): WebView? = null
    /**
     * Sends a code. The consent dialog also reaches it through StatusListener. The box is ticked
     * first, so it stays ticked even when a null phone field makes the method return early without
     * sending.
     */
    override fun onShow() {
        if ((binding as VerifyCodeLoginPhoneBinding).privacyCheckBox?.isChecked != true) {
            (binding as VerifyCodeLoginPhoneBinding).privacyCheckBox?.isChecked = true
        }
        val phone = (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.text?.toString() ?: return
        (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.clearFocus()
        (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.let { it.hideKeyboard() }
        viewModel.sendVerifyCode(phone, this)
    }

    override fun onHide() {

    }

    val viewModel: VerifyCodeSender by viewModels()
    override fun getSharedViewModel(): FragmentViewModel = viewModel

    /**
     * Only drops focus and the keyboard here; any reload is left to the parent, and only if the
     * parent is a StatusListener.
     */
    override fun onRefresh() {
        (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.clearFocus()
        (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.let { it.hideKeyboard() }
        (parentFragment as? StatusListener)?.onRefresh()
    }

    /**
     * After the base setup, resets the form: unticks the box, gives it the linked privacy text,
     * clears the phone field and picks the button label from the login state.
     */
    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)
        (binding as VerifyCodeLoginPhoneBinding).privacyCheckBox?.let { checkBox ->
            checkBox.isChecked = false
            val text = AppHolder.getInstance().getString(CommonR.string.privacy_text)
            val linkedText = SpannableStringBuilder(text)
            linkifyText(
                linkedText, "《隐私政策》",
                checkBox,
                action = { openPrivacyPolicy(requireContext()) }
            )
            linkifyText(
                linkedText, "《用户服务协议》",
                checkBox,
                action = { openUserAgreement(requireContext()) }
            )
            // Index 0 is the check box's start drawable, and one must be set. It is resized to a
            // square of the T13 dimension and set back.
            val drawable = checkBox.compoundDrawables[0]
            drawable.setBounds(
                0,
                0,
                AndroidUtils.getDimenPx(CommonR.dimen.T13),
                AndroidUtils.getDimenPx(CommonR.dimen.T13)
            )
            checkBox.setCompoundDrawables(
                drawable,
                null,
                null,
                null
            )

            checkBox.text = linkedText
            // Texts shorter than seven characters keep the default click area. For longer ones,
            // the limit is the pixel width of characters 0 to 6 drawn at the T11 text size.
            if (text.length >= 7) {
                val paint = android.text.TextPaint().apply {
                    textSize = AndroidUtils.getDimenPx(CommonR.dimen.T11).toFloat()
                }
                // Limit the check box's own click region to the width of the first seven characters
                checkBox.setClickLeftRegion(
                    paint.measureText(
                        text.substring(
                            0,
                            7
                        )
                    ).toInt()
                )
            }
        }
        (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Dim the login button until a full-length phone number is entered
                (binding as VerifyCodeLoginPhoneBinding).loginButton?.alpha = if (s?.toString()?.length ?: 0 < 11) .5f else 1f
            }
        })
        (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.setText("")
        // Logged-in users get a different label, which matches validateAndLogin sending straight
        // away for them without the dialog.
        val isLoggedIn = ServiceRegistry.firstOf(AccountApi::class.java).isLoggedIn()
        (binding as VerifyCodeLoginPhoneBinding).loginButton?.text = if (isLoggedIn) {
            AppHolder.getInstance().getString(CommonR.string.verify_login_skip_privacy)
        } else {
            AppHolder.getInstance().getString(CommonR.string.verify_login)
        }
    }

    /**
     * Checks run in order: empty input, then format, then consent. The pattern needs exactly
     * eleven digits starting with 1, so 13800000000 passes. A ten-digit 1380000000 and 23800000000
     * both fail with the valid-phone toast.
     */
    fun validateAndLogin() {
        val phone = (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.text?.toString() ?: return
        if (phone.isEmpty()) {
            ToastUtils.showToast(CommonR.string.input_phone)
            return
        }

        // Check if phone number is valid
        if (!Pattern.compile("^1\\d{10}$").matcher(phone).matches()) {
            ToastUtils.showToast(CommonR.string.input_valid_phone)
            return
        }

        if ((binding as VerifyCodeLoginPhoneBinding).privacyCheckBox?.isChecked == true) {
            onShow()
            return
        }

        // Check if privacy policy is agreed
        val isLoggedIn = ServiceRegistry.firstOf(AccountApi::class.java).isLoggedIn()
        // With the box unticked, a logged-in user goes straight to onShow, which ticks it. Anyone
        // else gets the consent dialog.
        if (isLoggedIn) {
            onShow()
        } else {
            AutoAgreePrivacyDialog().showInChildFragment(this,"AutoAgreePrivacyDialog")
        }
    }

    override fun onError(message: String) {
        if ((binding as VerifyCodeLoginPhoneBinding).privacyCheckBox?.isChecked != true) {
            (binding as VerifyCodeLoginPhoneBinding).privacyCheckBox?.isChecked = true
        }
        // While the resend runs, the phone field is disabled and button clicks do nothing. The
        // callback re-enables the field and the button.
        val phone = (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.text?.toString() ?: return
        (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.isEnabled = false
        // Swallow further clicks on the button
        (binding as VerifyCodeLoginPhoneBinding).loginButton?.setOnClickListener { }
        // Only this callback restores the field and rebinds the button to validateAndLogin, so the
        // form stays locked until the sender calls it.
        viewModel.sendVerifyCode(phone, this, message) {
            (binding as VerifyCodeLoginPhoneBinding).phoneEditText?.isEnabled = true
            (binding as VerifyCodeLoginPhoneBinding).loginButton?.setOnClickListener { validateAndLogin() }
        }
    }

    override fun setRefreshing(isRefreshing: Boolean) {

    }

    override fun onResult(requestCode: Int, data: Bundle?) {

    }

    /**
     * Setting the view lifecycle owner makes observers in the binding follow the view's life
     * rather than the fragment's.
     */
    override fun createAnimator(view: View): ViewBinding {
        val binding = VerifyCodeLoginPhoneBinding.bind(view)
        binding.setFragment(this)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }
}
