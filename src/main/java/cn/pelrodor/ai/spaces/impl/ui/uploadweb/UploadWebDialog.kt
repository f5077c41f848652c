/*
 * Bottom dialog for entering a web URL. It prefills the field from the arguments with the cursor
 * placed at the end, and after a 200 ms delay it focuses the field and shows the soft keyboard.
 * onDestroy cancels that pending task and notifies onLoadCompletedListener, then clears it.
 */
package cn.pelrodor.ai.spaces.impl.ui.uploadweb

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.viewbinding.ViewBinding
import app.binding2.BaseUploadWebDialogBinding
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.ui.SpacesAttachmentHandler

class UploadWebDialog : BaseDialogFragment() {

    var attachmentCallback: SpacesAttachmentHandler? = null
    var onLoadCompletedListener: (() -> Unit)? = null

    /**
     * Calls getBinding and requireContext, so it must not run once the fragment is detached,
     * because requireContext then throws.
     */
    private val showKeyboardTask = Runnable {
        (getBinding() as BaseUploadWebDialogBinding).urlEt.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput((getBinding() as BaseUploadWebDialogBinding).urlEt, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun getLayoutId(): Int = R.layout.spaces_upload_web_url_fragment

    override fun createAnimator(view: View): ViewBinding {
        val binding = BaseUploadWebDialogBinding.bind(view)
        binding.setDialog(this)
        binding.lifecycleOwner = this
        return binding
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        // 设置初始 URL，并将光标移到末尾
        val initialUrl = arguments?.getString("initial_url_bundle_key") ?: ""
        (getBinding() as BaseUploadWebDialogBinding).urlEt.setText(initialUrl)
        (getBinding() as BaseUploadWebDialogBinding).urlEt.setSelection((getBinding() as BaseUploadWebDialogBinding).urlEt.text?.length ?: 0)

        // 自动弹出键盘，延迟 200ms 保证 View 已绘制
        MainThread.handler.postDelayed(showKeyboardTask, 200L)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // Full width, as tall as its content, and anchored to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onDestroy() {
        // Drops the keyboard task if the dialog is destroyed within the 200 ms delay.
        MainThread.handler.removeCallbacks(showKeyboardTask)
        // The listener fires on destroy and is then cleared, so it runs only once per instance.
        onLoadCompletedListener?.invoke()
        onLoadCompletedListener = null
        super.onDestroy()
    }
}
