/*
 * A sheet that collects either a link or free text, chosen by the ARG_KIND argument. The kind
 * decides which EditText is shown and which title and subtitle are used. The submit button is
 * enabled only while the visible field holds non-blank text. Submitting trims the text, passes it
 * to onSubmit and to listener, and then dismisses the sheet.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R

class InputSheet : BaseBottomSheetDialogFragment() {

    /**
     * Receives the trimmed, non-empty text.
     */
    var onSubmit: ((String) -> Unit)? = null

    /** Callers that take the submitted text as an action (type is the sheet's kind). */
    interface Listener {
        /**
         * type is the ARG_KIND argument, or KIND_LINK when it is absent; on submit, payload is the
         * same trimmed text passed to onSubmit.
         */
        fun onAction(type: String, payload: String?)
    }

    var listener: Listener? = null

    override fun isExpandedOnShow() = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the input and the
            // submit button stay above it.
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.nb_sheet_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleView = view.findViewById<TextView>(R.id.inputTitle)
        val subtitleView = view.findViewById<TextView>(R.id.inputSubtitle)
        val linkInput = view.findViewById<EditText>(R.id.linkInput)
        val textInput = view.findViewById<EditText>(R.id.textInput)
        val submitBtn = view.findViewById<TextView>(R.id.btnSubmit)

        // Any value other than KIND_LINK counts as text mode. For example, "text" or an unknown
        // string both show textInput.
        val kind = arguments?.getString(ARG_KIND, KIND_LINK) ?: KIND_LINK
        val isLink = kind == KIND_LINK

        titleView.setText(if (isLink) R.string.nb_input_link_title else R.string.nb_input_text_title)
        subtitleView.setText(if (isLink) R.string.nb_input_link_subtitle else R.string.nb_input_text_subtitle)

        linkInput.visibility = if (isLink) View.VISIBLE else View.GONE
        textInput.visibility = if (isLink) View.GONE else View.VISIBLE

        view.findViewById<View>(R.id.inputClose).setOnClickListener { dismiss() }

        // Only the visible field gets the watcher, so the hidden field never affects the button.
        val activeInput = if (isLink) linkInput else textInput
        activeInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // isNullOrBlank means whitespace-only input such as "   " keeps the button
                // disabled and greyed.
                val hasContent = !s.isNullOrBlank()
                submitBtn.isEnabled = hasContent
                submitBtn.setBackgroundResource(
                    if (hasContent) R.drawable.nb_input_submit_bg
                    else R.drawable.nb_input_submit_bg_disabled
                )
            }
        })

        // Disabled initially
        submitBtn.isEnabled = false

        submitBtn.setOnClickListener {
            // Trimming here turns "  a.com " into "a.com". If the trimmed text is empty, nothing
            // runs and the sheet stays open.
            activeInput.text.toString().trim().takeIf { it.isNotEmpty() }?.let { text ->
                onSubmit?.invoke(text)
                // The kind is read from the arguments again, with the same KIND_LINK fallback used
                // when the view was built.
                listener?.onAction(arguments?.getString(ARG_KIND, KIND_LINK) ?: KIND_LINK, text)
                dismiss()
            }
        }

        // Focus the active input
        activeInput.requestFocus()
    }

    companion object {
        /**
         * Only the link kind has a constant; every other value of this argument selects text
         * input.
         */
        const val ARG_KIND = "input_kind"
        const val KIND_LINK = "link"
    }
}
