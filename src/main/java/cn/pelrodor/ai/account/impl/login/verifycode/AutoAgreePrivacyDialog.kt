/*
 * Shows a bottom-anchored dialog with the privacy notice, where the two bracketed titles are links
 * that open the privacy policy and the user agreement. Tapping yes asks the parent fragment,
 * through StatusListener.onShow, to go on as if consent were given, and then closes the dialog.
 * Tapping no only closes it. onCreateDialog sets the enter and exit animation, onCreateView builds
 * the linked text and wires both buttons to onClick, and onStart sizes and places the window once
 * it exists.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import app.core.AppHolder
import app.listener.StatusListener
import app.ui.widget.BaseDialogFragment2
import app.ui.widget.LinkSpanHelper

import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.util.openPrivacyPolicy
import cn.pelrodor.ai.common.util.openUserAgreement
import cn.pelrodor.ai.common.util.R as CommonR

class AutoAgreePrivacyDialog(): BaseDialogFragment2(), android.view.View.OnClickListener {

    /**
     * Assigned in onCreateView and null until then.
     */
    var privacyText: TextView? = null

    override fun onClick(view: android.view.View?) {
        when(view?.id) {
            R.id.tv_yes -> {
                // The as? cast skips the call when there is no parent or it is not a
                // StatusListener. Any exception thrown from the parent's onShow is dropped, so the
                // dialog still dismisses.
                try {
                    (parentFragment as? StatusListener)?.onShow()
                }catch (e: Exception){}
                dismiss()
            }
            R.id.tv_no -> {
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 设置弹窗的入场和出场动画
        dialog.window?.attributes?.windowAnimations = CommonR.style.dialogAnim
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        val binding = inflater.inflate(R.layout.dialog_auto_agree_privacy, container)

        privacyText = binding.findViewById(R.id.tv_privacy_content)
        val text = AppHolder.getInstance().getString(CommonR.string.privacy_text)
        val linkedText = SpannableStringBuilder(text)
        // Both calls mark spans in the same builder, one per bracketed title. The link actions use
        // the application context from AppHolder, not the dialog's context.
        LinkSpanHelper.applyHighlight(
            linkedText, "《隐私政策》",
            privacyText,
            onClick = { openPrivacyPolicy(AppHolder.getInstance()) })

        LinkSpanHelper.applyHighlight(
            linkedText, "《用户服务协议》",
            privacyText,
            onClick = { openUserAgreement(AppHolder.getInstance()) })

        privacyText?.text = linkedText

        binding.findViewById<TextView>(R.id.tv_yes)?.setOnClickListener(this)
        binding.findViewById<TextView>(R.id.tv_no)?.setOnClickListener(this)

        return binding
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // 设置弹窗显示在屏幕底部
            window.setGravity(Gravity.BOTTOM)
        }
    }

}
