/*
 * Confirmation dialog for deleting history. A yes tap dismisses it and posts a RealDeleteEvent
 * with the isSingle flag on the default EventBus; a no tap only dismisses it. The flag comes from
 * the arguments on first creation and from the saved state after recreation. onSaveInstanceState
 * writes it back, so a recreated dialog posts the same value.
 */
package app.home.drawer

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.event.RealDeleteEvent
import app.ui.widget.BaseDialogFragment2
import cn.pelrodor.ai.common.util.R
import org.greenrobot.eventbus.EventBus

class EnsureDeleteDialog : BaseDialogFragment2(), View.OnClickListener {
    /**
     * Stays true when neither the arguments nor the saved state give a value.
     */
    private var isSingle = true

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_no -> {
                dismiss()
            }

            R.id.tv_yes -> {
                dismiss()
                EventBus.getDefault().post(RealDeleteEvent(isSingle))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments, so a restored value is not replaced by
        // the original arguments.
        isSingle = if (savedInstanceState != null) {
            savedInstanceState.getBoolean("isSingle", true)
        } else {
            arguments?.getBoolean("isSingle", true) ?: true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_ensure_delete, container)
        rootView.findViewById<TextView>(R.id.tv_yes)?.also {
            it.setOnClickListener(this)
        }
        rootView.findViewById<TextView>(R.id.tv_no)?.also {
            it.setOnClickListener(this)
        }
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isSingle", isSingle)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Full width and content height, anchored to the bottom of the screen. This is set in
            // onStart, after the dialog and its window exist.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
        }
    }
}
