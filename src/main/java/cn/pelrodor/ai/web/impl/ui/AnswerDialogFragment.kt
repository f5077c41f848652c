/*
 * Hosts a bottom-anchored answer dialog that embeds a web page as a child fragment and relays a
 * few native clicks to observers through lazily created LiveData holders. The document fields are
 * read in onCreate, from the saved state if there is one and otherwise from the arguments, and are
 * written back in onSaveInstanceState under the same keys. onCreateView inflates the layout, wires
 * the clickable views to onClick, adds the web fragment only if the container is still empty, and
 * sends a show event. onCreateDialog makes the window draw edge to edge, and onStart sizes it to
 * 90% of the real display height.
 */
package cn.pelrodor.ai.web.impl.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import app.registry.ServiceRegistry
import app.ui.widget.BaseDialogFragment2

import chat.attachment.AttachmentActions

import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.fadeOutAndHide
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.toggleVisibility
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.ui.InsetsPaddingListener as InfographicInsetsListener

import com.ut.mini.UTAnalytics

import tracking.TrackingHelper

import app.core.AppHolder

import web.bridge.WebNavigator

class AnswerDialogFragment : BaseDialogFragment2(), View.OnClickListener {

    var clearView: View? = null
    var summaryView: TextView? = null
    var headerView: View? = null
    var sloganView1: View? = null
    var sloganView2: View? = null
    var tipView: View? = null
    var rootView: View? = null

    var docPath: String = ""
    var docUrl: String = ""
    var docId: String = ""
    var docTitle: String = ""
    var attachment: String = ""
    var spaceSessionId: String = ""

    /**
     * Each holder creates its MutableLiveData only when .value is first read, so a click is what
     * usually creates it. Anything that observes it reads .value too, so both sides share the same
     * instance.
     */
    val summaryTipHolder = lazy {
        MutableLiveData<String>()
    }

    val clearHolder = lazy {
        MutableLiveData<Any>()
    }

    val rootHolder = lazy {
        MutableLiveData<Any>()
    }

    /**
     * Every field falls back to an empty string when the bundle is null or the key is missing.
     * Docs are read from "title", not "docTitle", so these keys must stay in step with
     * onSaveInstanceState.
     */
    fun readArguments(savedInstanceState: Bundle?) {
        docUrl = savedInstanceState?.getString("docUrl", "") ?: ""
        docPath = savedInstanceState?.getString("docPath", "") ?: ""
        docId = savedInstanceState?.getString("docId", "") ?: ""
        docTitle = savedInstanceState?.getString("title", "") ?: ""
        attachment = savedInstanceState?.getString("attachment", "") ?: ""
        spaceSessionId = savedInstanceState?.getString("spaceSessionId", "") ?: ""
    }

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }

            R.id.iv_option -> {
                clearView?.toggleVisibility()
            }

            // The clear card hides itself and the tip before pushing true, so observers react once
            // the panel is already gone.
            R.id.cv_clear -> {
                tipView?.fadeOutAndHide()
                clearView?.visibility = View.GONE
                clearHolder.value?.postOrSetValue(true)
            }

            R.id.tv_summary -> {
                // The common params seed the control hit and are then also copied onto the builder
                // as properties, so every entry appears on the hit sent below.
                val params = LinkedHashMap<String, String>().apply {
                    putAll(TrackingEvent.buildCommonParams())
                }
                val trackingBuilder = TrackingHelper.buildControlHit(params, "spaces", "chat_summary_click")
                params.entries.forEach { entry ->
                    trackingBuilder.setProperty(entry.key, entry.value)
                }
                UTAnalytics.getInstance().defaultTracker.send(trackingBuilder.build())
                // After tracking, the localized question text is pushed to summaryTipHolder for
                // whoever observes it.
                summaryTipHolder.value?.postOrSetValue(AppHolder.getInstance().getString(R.string.doc_answer_tip1_q))
            }

            R.id.root -> {
                rootHolder.value?.postOrSetValue(true)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame means the dialog keeps none of the platform's frame around the inflated layout.
        setStyle(STYLE_NO_FRAME, 0)
        // Saved state wins over arguments, so values restored after recreation are not replaced by
        // the original arguments.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState)
        } else {
            readArguments(arguments)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // 内容延伸到系统栏下方
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Content is drawn under the system bars, so the status bar icons are switched to the
            // dark style that suits a light background.
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView, InfographicInsetsListener(1))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With cancel disabled, back and outside taps do not dismiss the dialog; iv_close is the
        // way to close it.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_web_answer, container)
        view.findViewById<View>(R.id.iv_close)?.setOnClickListener(this)
        view.findViewById<View>(R.id.iv_option)?.setOnClickListener(this)
        rootView = view.findViewById<View>(R.id.root)?.apply {
            setOnClickListener(this@AnswerDialogFragment)
        }
        headerView = view.findViewById(R.id.ll_header)
        sloganView1 = view.findViewById(R.id.iv_slogan1)
        sloganView2 = view.findViewById(R.id.iv_slogan2)

        summaryView = view.findViewById<TextView>(R.id.tv_summary)?.apply {
            setOnClickListener(this@AnswerDialogFragment)
        }
        clearView = view.findViewById<View>(R.id.cv_clear)?.apply {
            setOnClickListener(this@AnswerDialogFragment)
        }

        val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
        val fragmentToAdd: Fragment = navigator.createFragment(
            ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl().let {
                val sss = if (it.last() == '/') it.dropLast(1) else it
                "$sss/answers?nativeInput=true&inKnowledge=true"
            })
        // The child manager is only used once the fragment is added; otherwise manager is null and
        // nothing is added.
        val manager: FragmentManager? = if (!isAdded) null else childFragmentManager
        val existingFragment: Fragment? = manager?.findFragmentById(R.id.webview_fragment_container)
        // After recreation the restored child is already in the container, so a second web
        // fragment is not stacked on top of it.
        if (existingFragment == null) {
            manager?.beginTransaction()?.apply {
                add(R.id.webview_fragment_container, fragmentToAdd)
                commitAllowingStateLoss()
            }
        }
        ((existingFragment ?: fragmentToAdd) as? WebPageFragment)?.webViewReadyListener = { webView ->
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
        // content_ids carries the name resolved for the attachment string read from the arguments.
        val params = linkedMapOf<String, Any>(
            "type" to "1",
            "content_ids" to ServiceRegistry.firstOf(AttachmentActions::class.java)
                .resolveName(attachment)
        )
        TrackingEvent("spaces_chat_show", params).sendOriginalHit("spaces")
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * These keys mirror readArguments, so the same values come back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("docUrl", docUrl)
        outState.putString("docPath", docPath)
        outState.putString("docId", docId)
        outState.putString("title", docTitle)
        outState.putString("attachment", attachment)
        outState.putString("spaceSessionId", spaceSessionId)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val context: Context = AppHolder.getInstance()
            val size = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealSize(size)

            // Height is 90% of the real display height, system bars included. A 2400 px tall
            // display gives 2160 px, full width and pinned to the bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (size.y * 0.9).toInt())
            window.setGravity(Gravity.BOTTOM) // 底部显示
        }
    }
}
