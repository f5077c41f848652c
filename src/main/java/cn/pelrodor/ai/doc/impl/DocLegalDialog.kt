/*
 * A non-cancelable dialog fragment, pinned to the bottom of the screen, that shows legal text and
 * reports the user's choice to its parent fragment through SelectionCallback. The type comes from
 * the arguments, or from saved state after recreation. Type 0 selects the space title and content,
 * and any other value selects the download ones. Tapping the no-notice row flips the enabled state
 * of v_checked, which serves as the checkbox. Yes reports the type and that state, No calls
 * onCancel, and both buttons dismiss the dialog.
 */
package cn.pelrodor.ai.doc.impl

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.ui.widget.BaseDialogFragment2

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

import ui.webselection.SelectionCallback

class DocLegalDialog : BaseDialogFragment2(), View.OnClickListener {
    /**
     * Its isEnabled flag is read as the checked state of the no-notice option.
     */
    private var checkedView: View? = null
    private var type = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_yes -> {
                // If the parent fragment is not a SelectionCallback, the dialog still dismisses
                // without reporting anything.
                val c: SelectionCallback? = parentFragment as? SelectionCallback
                // If the checkbox view was not found, the choice is reported as checked.
                val isChecked = checkedView?.isEnabled ?: true
                c?.onSelectionChanged(type, isChecked)
                dismiss()
            }

            R.id.tv_no -> {
                val c: SelectionCallback? = parentFragment as? SelectionCallback
                c?.onCancel()
                dismiss()
            }

            R.id.ll_no_notice -> {
                checkedView?.apply {
                    isEnabled = !isEnabled
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments, so the type survives recreation.
        type = if (savedInstanceState != null) {
            savedInstanceState.getInt("type", 0)
        } else {
            arguments?.getInt("type", 0) ?: 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The user has to answer with Yes or No; back presses and outside taps do not close the
        // dialog.
        this.isCancelable = false
        val root = inflater.inflate(R.layout.dialog_doc_legal, container)

        root.findViewById<TextView>(R.id.tv_yes)?.setOnClickListener(this)
        root.findViewById<TextView>(R.id.tv_no)?.setOnClickListener(this)
        root.findViewById<View>(R.id.ll_no_notice)?.setOnClickListener(this)
        checkedView = root.findViewById<View>(R.id.v_checked)

        root.findViewById<TextView>(R.id.tv_title)?.text =
            AppUtils.getStringFormatted(if (type == 0) R.string.doc_legal_title_space else R.string.doc_legal_title_download)
        root.findViewById<TextView>(R.id.tv_content)?.text =
            AppUtils.getStringFormatted(if (type == 0) R.string.doc_legal_content_space else R.string.doc_legal_content_download)
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Sets full width and content height on the window in onStart, once the dialog exists.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
