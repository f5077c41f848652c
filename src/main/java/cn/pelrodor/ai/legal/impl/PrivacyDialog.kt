/*
 * Shows the privacy consent dialog pinned to the bottom of the screen, with wording chosen by
 * isFirstLaunch. That flag comes from saved state, then from the "first" argument, and defaults to
 * true. It is written back on save so it survives recreation. The body text gets two highlighted
 * phrases, each wired to its own action. Accepting records consent, clears the stored first-launch
 * preference, dismisses and posts PrivacyAcceptedEvent. Declining dismisses, then either runs a
 * delayed action on first launch or finishes every activity on the stack.
 */
package cn.pelrodor.ai.legal.impl

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.PrivacyController
import app.core.AppHolder
import event.PrivacyAcceptedEvent
import org.greenrobot.eventbus.EventBus
import startup.InitAction
import app.ui.widget.BaseDialogFragment2
import app.ui.widget.LinkSpanHelper
import app.zenrovan.ProviderFactory

/**
 * 隐私政策对话框
 */
class PrivacyDialog : BaseDialogFragment2(), View.OnClickListener {

    /**
     * 是否是第一次启动应用
     */
    var isFirstLaunch = true

    /**
     * 内容
     */
    var privacyContentView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved bundle takes priority over arguments. Each source falls back to true when the
        // bundle or key is missing.
        isFirstLaunch = savedInstanceState?.getBoolean("first", true)
            ?: (arguments?.getBoolean("first", true) ?: true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With the dialog not cancelable, back presses and outside taps cannot close it; only the
        // two buttons do.
        isCancelable = false

        val contentView = inflater.inflate(R.layout.dialog_privacy, container)

        privacyContentView = contentView.findViewById<TextView>(R.id.tv_privacy_content)
        val contentString =
            if (isFirstLaunch)
                AppHolder.getInstance().getString(cn.pelrodor.ai.common.util.R.string.privacy_content)
            else
                AppHolder.getInstance().getString(cn.pelrodor.ai.common.util.R.string.privacy_content_again)
        val span = SpannableStringBuilder(contentString)
        // The lambdas are only handed over here, not run, so each action fires later, when its
        // phrase is tapped.
        LinkSpanHelper.applyHighlight(
            span,
            "《隐私政策》",
            privacyContentView,
            { DeferredAction(this, 24).invoke() }
        )
        LinkSpanHelper.applyHighlight(
            span,
            "《用户服务协议》",
            privacyContentView,
            { InitAction(this, 1)() }
        )
        // The span is assigned after both phrases are applied, so the view receives the finished
        // text.
        privacyContentView?.text = span

        contentView.findViewById<TextView>(R.id.tv_yes)?.setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_no)?.setOnClickListener(this)

        return contentView
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog window exists by then. It takes full width and
        // content height, anchored to the bottom.
        dialog?.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("first", isFirstLaunch)
    }

    override fun onClick(v: View?) {
        val id = v?.id

        when (id) {
            R.id.tv_yes -> {
                // Consent is recorded first, so it is already stored when the event below is
                // posted.
                PrivacyController.acceptPrivacyPolicy()

                // 更新首次启动标识
                SPUtils.getPrefs().apply {
                    // Editor.apply saves asynchronously, so the click handler does not wait on
                    // disk.
                    edit().apply {
                        putBoolean("isFirst", false)
                        apply()
                    }
                }
                dismiss()

                val event = PrivacyAcceptedEvent()
                EventBus.getDefault().post(event)
            }
            R.id.tv_no -> {
                dismiss()

                if (isFirstLaunch) {
                    // 延迟 500ms 后执行
                    val action = ProviderFactory(18)
                    val mainThreadHandler = MainThread.mainHandler
                    // The action runs on the main thread, and only after this click handler and
                    // the dismiss call have returned.
                    mainThreadHandler.postDelayed({ action.invoke() }, 500L)
                } else {
                    // 关闭所有页面
                    val stack = ActivityStack.activityStack
                    // Pops until the stack is empty and finishes each activity; a null pop result
                    // is skipped by the safe call.
                    while (stack.size > 0) {
                        stack.pop()?.finish()
                    }
                }
            }
            else -> {
                // unknown action, do nothing
            }
        }
    }
}
