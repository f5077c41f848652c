/*
 * Shows a dialog telling the user that a creation is being processed, with an optional estimated
 * wait looked up by file type. The host passes the file type as the "arg_file_type" argument and
 * may set onDismissCallback before showing the dialog. Both buttons dismiss the dialog, and one of
 * them also runs the callback.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui.recent

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.pelrodor.ai.knowledgebase.impl.R
import app.registry.ServiceRegistry
import appconfig.AccountInfoService
import java.util.HashMap

class CreationProcessingDialogFragment : DialogFragment() {

    var onDismissCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KbCreationProcessingDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.kb_dialog_creation_processing, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.5f)
            // Width is 89% of the screen, e.g. 1080 px gives 961 px; the y offset of -20 dp lifts
            // the dialog slightly above centre.
            setLayout((resources.displayMetrics.widthPixels * 0.89).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            attributes = attributes.also { lp ->
                lp.y = -(20 * resources.displayMetrics.density).toInt()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 根据 fileType 显示预计等待时间
        val tvEstimate = view.findViewById<TextView>(R.id.tv_estimate_time)
        // Upper-cased so that lookups use upper-case keys, e.g. "ppt" looks up "PPT"; a missing
        // argument gives an empty string, which skips the lookup.
        val fileType = arguments?.getString("arg_file_type")?.uppercase() ?: ""
        val estimateTime = if (fileType.isNotEmpty()) {
            val map = ServiceRegistry.firstOf(AccountInfoService::class.java).creationEstimatedTime as HashMap<*, *>
            map[fileType] as String?
        } else null
        // The estimate is hidden when the type is absent, has no entry or maps to an empty string.
        if (estimateTime != null && estimateTime.isNotEmpty()) {
            tvEstimate?.visibility = View.VISIBLE
            tvEstimate?.text = getString(R.string.kb_creation_estimate_time, estimateTime)
        } else {
            tvEstimate?.visibility = View.GONE
        }

        view.findViewById<View>(R.id.btn_later)?.setOnClickListener {
            dismiss()
        }

        // Only this path invokes onDismissCallback, which opens the creation's notebook.
        view.findViewById<View>(R.id.btn_go_notebook)?.setOnClickListener {
            dismiss()
            onDismissCallback?.invoke()
        }
    }
}
