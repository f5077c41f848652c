/*
 * Shows a bottom-anchored privacy dialog whose text links to two agreement web pages, with yes and
 * no buttons. onCreateView builds the content and wires the buttons to onClick. onStart sizes the
 * window after the dialog exists, and onCreateDialog sets its animation. Yes first notifies the
 * parent fragment, then makes the same closing call as no.
 */
package cn.pelrodor.ai.account.login.verifycode

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.view.BaseDialogFragment
import cn.pelrodor.ai.common.ui.view.addClickableText
import cn.pelrodor.ai.common.util.ActivityHolder

import service.getService
import web.WebPageService

class AutoAgreePrivacyDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView and null before that; the clickable agreement spans are applied to
     * it.
     */
    var privacyContent: TextView? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_yes -> {
                // The safe cast yields null when the parent fragment does not implement
                // PrivacyAgreeCallback, so nothing is notified.
                try {
                    // Let the hosting fragment know the user agreed
                    (parentFragment as? PrivacyAgreeCallback)?.onPrivacyAgreed()
                } catch (e: Exception) {
                }
                // In its own try block, so an exception thrown by the callback does not skip this
                // call.
                try {
                    q0()
                } catch (e: Exception) {
                }
            }

            R.id.tv_no -> {
                try {
                    q0()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        v0(true)
        val view = inflater.inflate(R.layout.dialog_auto_agree_privacy, container)
        privacyContent = view.findViewById(R.id.tv_privacy_content)
        val text = cn.pelrodor.ai.common.util.R.string.privacy_text.string()
        val ssb = SpannableStringBuilder(text)

        // Both spans go into the same builder, which reaches the TextView only at the assignment
        // below.
        addClickableText(ssb, "《隐私政策》", privacyContent) {
            // Uses the current activity from ActivityHolder; if there is none, the tap does
            // nothing.
            val context = (ActivityHolder.currentActivity() as? Context)
            context?.let {
                // getAgreementUrl(true) selects the privacy policy URL, and the user agreement
                // handler below passes false.
                getService(WebPageService::class.java).openWebPage(
                    it,
                    getService(WebPageService::class.java).getAgreementUrl(true),
                    "《隐私政策》",
                    true
                )
            }
        }


        addClickableText(ssb, "《用户服务协议》", privacyContent) {
            val context = (ActivityHolder.currentActivity() as? Context)
            context?.let {
                val title = "《用户服务协议》"
                getService(WebPageService::class.java).openWebPage(
                    it,
                    getService(WebPageService::class.java).getAgreementUrl(false),
                    title,
                    true
                )
            }
        }

        // Set after both spans are added, so the TextView shows both links.
        privacyContent?.text = ssb
        view.findViewById<TextView?>(R.id.tv_yes)?.setOnClickListener(this)
        view.findViewById<TextView?>(R.id.tv_no)?.setOnClickListener(this)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(android.view.Gravity.BOTTOM)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = cn.pelrodor.ai.common.util.R.style.dialogAnim
        return dialog
    }
}
