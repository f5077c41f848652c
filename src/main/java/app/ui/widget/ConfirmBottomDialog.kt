/*
 * A confirmation dialog fragment anchored to the bottom of the screen. The factory puts the texts
 * in the arguments bundle and keeps the callbacks in fields. onCreate reads the texts back, and
 * onCreateView fills the layout with them. A button click reports the tag to a parent fragment
 * that implements TextActionListener, runs the matching callback and dismisses the dialog. The
 * texts are written to the saved state, but the callbacks live only in fields and are not written
 * to any bundle.
 */
package app.ui.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import cn.pelrodor.ai.common.util.R

class ConfirmBottomDialog : BaseDialogFragment2(), View.OnClickListener{
    object ConfirmBottomDialogFactory {
        /**
         * An empty yes or no text keeps the button label from the layout, because onCreateView
         * replaces a label only when its text is non-empty.
         */
        fun newInstance(
                title: String,
                content: String,
                tag: String,

                yes: String = "",
                no: String = "",
                onYes: (() -> Unit)? = null,
                onNo: (() -> Unit)? = null
        ): ConfirmBottomDialog {
            val df = ConfirmBottomDialog()
            df.onYes = onYes
            df.onNo = onNo
            df.arguments = bundleOf(
                Pair("keyTitle", title),
                Pair("keyContent", content),
                Pair("keyTag", tag),
                Pair("keyYes", yes),
                Pair("keyNo", no)
            )
            return df
        }
    }
    private var title: String = ""
    private var content: String = ""
    private var tag: String = ""
    private var yesText: String = ""
    private var noText: String = ""

    private var onYes: (() -> Unit)? = null
    private var onNo: (() -> Unit)? = null

    /**
     * Every field falls back to an empty string, whether the bundle is null or simply lacks the
     * key.
     */
    private fun readArguments(arguments: Bundle?) {
        title = arguments?.getString("keyTitle", "") ?: ""
        content =arguments?.getString("keyContent", "") ?: ""
        tag = arguments?.getString("keyTag", "") ?: ""
        yesText = arguments?.getString("keyYes", "") ?: ""
        noText = arguments?.getString("keyNo", ""  ) ?: ""
    }

    /**
     * Clicks on views other than the two buttons are ignored. For either button, the parent
     * listener is told first, then the callback runs, then the dialog closes.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.tv_yes -> {
                (parentFragment as? TextActionListener)?.onSelect(tag)
                onYes?.invoke()
                dismiss()
            }
            R.id.tv_no -> {
                (parentFragment as? TextActionListener)?.onDismiss(tag)
                onNo?.invoke()
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved state takes precedence over the arguments. Both use the same keys, the ones
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState)
        } else {
            readArguments(arguments)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside touches do not close the dialog; the two buttons dismiss it.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_common_bottom, container)
        view.findViewById<TextView>(R.id.tv_yes)?.let {
            it.setOnClickListener(this)
            if (yesText.isNotEmpty()) {
                it.text = yesText
            }
        }

        view.findViewById<TextView>(R.id.tv_no)?.let {
            it.setOnClickListener(this)
            if (noText.isNotEmpty()) {
                it.text = noText
            }
        }
        view.findViewById<TextView>(R.id.tv_title)?.let {
            it.text = title
        }
        view.findViewById<TextView>(R.id.tv_content)?.let {
            it.text = content
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState?.putString("keyTitle", title);
        outState?.putString("keyContent", content);
        outState?.putString("keyTag", tag);
        outState?.putString("keyYes", yesText);
        outState?.putString("keyNo", noText);
    }

    override fun onStart() {
        super.onStart()

        // The window exists by onStart, so here it is stretched to full width, sized to its
        // content height and pinned to the bottom.
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
    }

}
