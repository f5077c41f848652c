/*
 * Shows a short text message as a non-blocking dialog near the top of the screen that closes
 * itself after 2000 ms. show() skips blank text, registers activity.dismissToast for the
 * activity's ON_STOP event, and passes the text and pixel offset through the arguments bundle.
 * onViewCreated then positions the window and schedules the dismissal.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.Px
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.dismissToast
import cn.pelrodor.ai.common.util.whenState
import databinding.CommonToastBinding

class CommonToastDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.common_toast_layout

    override fun getTheme() = R.style.CommonDialog_Toast

    override fun createBinding(view: View): ViewBinding = CommonToastBinding.bind(view)

    /**
     * Consumes the back key and forwards it to the activity that ActivityStack reports on top;
     * other keys pass through unconsumed.
     */
    class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ActivityStack.getTopActivity()?.onBackPressed()
                return true
            }
            return false
        }
    }

    private val content: String? by lazy { arguments?.getString(KEY_TOAST_CONTENT, "") }

    /**
     * Stays -1 when the key is missing and becomes 0 when there is no bundle; both fall through to
     * the fractional margin below.
     */
    private val marginTop: Int by lazy {
        arguments?.getInt(KEY_MARGIN_TOP, DEFAULT_INT) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.run {
            // This local shadows the property, hence the qualified reference: a marginTop of 120
            // places the window 120 px down, while 0 or less uses a vertical margin of 0.4 of the
            // container's height.
            val marginTop: Float = 0.4F
            setCancelable(false)
            if (this@CommonToastDialogFragment.marginTop > 0) {
                window?.attributes?.y = this@CommonToastDialogFragment.marginTop
            } else {
                window?.attributes?.verticalMargin = marginTop
            }
            // These flags let touches outside the window reach what lies behind it and keep the
            // window from taking input focus.
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            setOnKeyListener(BackKeyListener())
        }
        val contentTv = (binding as CommonToastBinding).contentTv
        contentTv.text = content
        contentTv.postDelayed({ dismiss() }, 2000)
    }

    companion object {

        private const val KEY_TOAST_CONTENT = "toast_content_bundle_key"

        private const val DEFAULT_INT = -1

        private const val KEY_MARGIN_TOP = "margin_top_bundle_key"

        fun show(
            content: String,
            activity: FragmentActivity,
            @Px marginTop: Int
        ) {
            if (content.isBlank()) return
            activity.whenState(Lifecycle.Event.ON_STOP) {
                activity.dismissToast()
            }

            CommonToastDialogFragment().also {
                it.arguments = bundleOf(KEY_TOAST_CONTENT to content, KEY_MARGIN_TOP to marginTop)
            }.F0(activity.supportFragmentManager, "CommonToastDialogFragment")
        }

    }
}
