/*
 * A bottom-anchored text input dialog whose texts, limits, confirm background, prefilled text and
 * close-on-submit flag come from arguments that are read lazily. The view binding is handed the
 * dialog through setDialog. onViewReady adds a watcher that enables the confirm view only while
 * the input is non-empty, and it opens the soft keyboard after a short delay. submit passes the
 * trimmed input and a confirmed flag to submitListener, then closes the dialog when the flag or
 * the default listener calls for it.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import com.google.android.material.internal.TextWatcherAdapter
import app.databinding.layout.InputDialogBinding
import androidx.viewbinding.ViewBinding

class InputDialog : BaseDialogFragment() {
    val titleLazy: String by lazy {
        arguments?.getString("title_bundle_key") ?: ""
    }

    val hintLazy: String by lazy {
        arguments?.getString("edit_text_hint_bundle_key") ?: ""
    }

    val maxLengthLazy: Int? by lazy {
        // getInt returns 0 for a missing key, so this is null only when there are no arguments,
        // and an absent limit reads as 0.
        arguments?.getInt("input_max_length_bundle_key")
    }

    /**
     * The tips line under the input (argument "tips_text_bundle_key"); empty or absent hides it.
     */
    val tipsTextLazy: String? by lazy {
        arguments?.getString("tips_text_bundle_key")
    }

    val confirmTextLazy: String? by lazy {
        arguments?.getString("confirm_text_bundle_key")
    }

    val backgroundResLazy: Int by lazy {
        arguments?.getInt("confirm_bg_res_id_bundle_key", -1) ?: -1
    }

    val defaultTextLazy: String by lazy {
        arguments?.getString("default_text_bundle_key") ?: ""
    }

    val dismissOnSubmitLazy: Boolean by lazy {
        arguments?.getBoolean("dismiss_on_click_bundle_key", true) ?: true
    }

    override fun getLayoutId() = R.layout.common_input_dialog

    override fun createAnimator(view: View): ViewBinding {
        return InputDialogBinding.bind(view).apply {
            setDialog(this@InputDialog)
            lifecycleOwner = this@InputDialog
            if (backgroundResLazy != -1) {
                // The confirm background goes on descriptionView, the same view that the watcher
                // below enables and dims.
                descriptionView.setBackgroundResource(backgroundResLazy)
            }
            if (dialog != null) {
                // setCancelable(false) stops Back and outside touches from closing the dialog,
                // which leaves submit as the way to close it.
                setCancelable(false)
            }
        }
    }

    override fun onViewReady(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewReady(view, savedInstanceState)
        (getBinding() as InputDialogBinding).run {
            inputView.addTextChangedListener(object : TextWatcherAdapter() {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Any failure while reading the binding, for example after the view is gone,
                    // is swallowed.
                    runCatching {
                        // Empty text disables the confirm view and dims it to half opacity, and
                        // any character restores it; this runs only on changes, so the state
                        // before the first edit comes from the layout.
                        if (s.length == 0) {
                            (getBinding() as InputDialogBinding).descriptionView.isEnabled = false
                            (getBinding() as InputDialogBinding).descriptionView.alpha = 0.5f
                        } else {
                            (getBinding() as InputDialogBinding).descriptionView.isEnabled = true
                            (getBinding() as InputDialogBinding).descriptionView.alpha = 1.0f
                        }
                    }
                }
            })
            // Waits 200 ms before focusing and forcing the keyboard open; the isAdded check skips
            // this if the dialog was closed in the meantime.
            MainThread.mainHandler.postDelayed({
                if (!isAdded) return@postDelayed
                inputView.requestFocus()
                val methodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                methodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED)
            }, 200)
        }
    }

    override fun getTheme(): Int {
        return R.style.CommonDialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * While this default stays in place, submit always dismisses, whatever dismissOnSubmit says.
     */
    var submitListener: (InputDialog, Boolean, String) -> Unit = NoOpSubmitListener()

    fun submit(confirmed: Boolean) {
        // The listener runs before any dismissal, so it can still read the input view; the text is
        // trimmed, so "  ab " arrives as "ab".
        submitListener.invoke(this, confirmed,
            (getBinding() as InputDialogBinding).inputView.text.toString().trim())
        // With a real listener and dismissOnSubmit false the dialog stays open, and the listener
        // must close it, for example after validating the input.
        if (dismissOnSubmitLazy || submitListener is NoOpSubmitListener) {
            dismissAllowingStateLoss()
        }
    }
}
