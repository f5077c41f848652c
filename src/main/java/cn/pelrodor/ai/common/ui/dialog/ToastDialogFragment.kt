/*
 * Shows a short message in a dialog fragment that dismisses itself after two seconds. The message
 * and an optional top offset travel in the fragment arguments. FragmentDialogHelper.show is the
 * entry point: it ignores blank text, registers a one-shot observer that dismisses every toast
 * fragment with the shared tag when the activity stops, then shows a new instance. The dialog
 * window lets touches pass outside itself, and it forwards the back key to the top activity.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.OneShotLifecycleObserver
import cn.pelrodor.ai.common.util.R
import androidx.viewbinding.ViewBindings
import app.databinding.layout.FrameLabelBinding

class ToastDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.common_toast_layout
    /**
     * Read lazily from the arguments, so the value is empty when no arguments were set.
     */
    private val messageText by lazy { arguments?.getString("toast_content_bundle_key") ?: "" }
    /**
     * A missing argument gives 0, which selects the vertical-margin placement in onViewCreated.
     */
    private val marginTop by lazy { arguments?.getInt("margin_top_bundle_key") ?: 0 }

    /**
     * Builds the FrameLabelBinding by hand. The root must be a FrameLayout, and a missing
     * contentTv throws with the resource name.
     */
    override fun createAnimator(view: View): FrameLabelBinding {
        val contentTv = R.id.contentTv
        val label = ViewBindings.findChildViewById<TextView>(view, contentTv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(contentTv))
        return FrameLabelBinding(view as FrameLayout, label)
    }

    override fun getTheme() = R.style.CommonDialog_Toast

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.let {
            // Not cancelable, so back and outside touches never close the toast itself. Only the
            // two-second timer or the ON_STOP cleanup removes it.
            it.setCancelable(false)
            // For example, marginTop 120 places the window 120 px below the top edge, while 0 sets
            // the top margin to 40% of the screen height.
            if (marginTop > 0) {
                it.window?.attributes?.y = marginTop
            } else {
                it.window?.attributes?.verticalMargin = 0.4f
            }
            // Touches outside the window reach the windows behind it, and not being focusable
            // keeps the toast from taking input focus away from the page.
            it.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            it.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            it.window?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
            // The back key goes to the top activity and is consumed, so pressing back acts on the
            // page underneath instead of the toast.
            it.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ActivityStack.getTopActivity()?.onBackPressed()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
        val binding = getBinding() as FrameLabelBinding
        binding.label.typeface = Typeface.DEFAULT
        binding.label.text = messageText
        // The isAdded check skips dismissal when the fragment was already removed, for example by
        // the ON_STOP cleanup.
        binding.label.postDelayed({
            if (isAdded) dismiss()
        }, 2000)
    }

    object FragmentDialogHelper {
        fun show(content: String, activity: FragmentActivity, marginTop: Int = 0) {
            // Text made only of whitespace, such as "   ", shows nothing.
            if (content.isBlank()) {
                return
            }

            // 页面停止时关闭正在显示的 Toast
            val lifecycle = activity.lifecycle
            // Every call adds its own observer, and on stop it closes all toasts under the shared
            // tag. dismissAllowingStateLoss is used because the state may already be saved by
            // then, and a destroyed fragment manager is skipped.
            lifecycle.addObserver(OneShotLifecycleObserver(Lifecycle.Event.ON_STOP, {
                if (!activity.supportFragmentManager.isDestroyed) {
                    activity.supportFragmentManager.fragments
                        .filter { it.tag == "CommonToastDialogFragment" }
                        .filterIsInstance<ToastDialogFragment>()
                        .forEach { it.dismissAllowingStateLoss() }
                }
            }, lifecycle))

            val toastDialogFragment = ToastDialogFragment().apply {
                arguments = bundleOf(
                    "toast_content_bundle_key" to content,
                    "margin_top_bundle_key" to marginTop
                )
            }
            // Nothing removes an earlier toast here, so quick repeated calls can stack several
            // toasts under the same tag.
            toastDialogFragment.show(activity.supportFragmentManager, "CommonToastDialogFragment")
        }
    }
}
