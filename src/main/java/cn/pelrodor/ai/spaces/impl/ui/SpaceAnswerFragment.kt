package cn.pelrodor.ai.spaces.impl.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import app.binding2.ChatBaseBinding
import app.event.SpaceUploadCallback
import app.registry.ServiceRegistry
import app.task.SwitchTask
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.fadeOutAndHide
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.common.util.withActivity
import cn.pelrodor.ai.home.impl.viewmodel.MainDisplayViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.ui.history.SpacesChatHistoryActivity
import com.ut.mini.UTAnalytics
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tracking.TrackingHelper
import ui.webselection.DocumentHost
import web.bridge.UpEventHandler
import web.bridge.WebNavigator
import web.bridge.WebViewHost

/**
 * The space chat page: the H5 answers page in a web fragment, with the space's chat input
 * (DocumentHost.createChatView) under it. Arguments: space_id_bundle_key, space_name_bundle_key,
 * attachment_bundle_key and spaceSessionId (a session to continue). The first session id the page
 * reports is kept and handed back as the activity result (DispatchFunction kind 10).
 */
class SpaceAnswerFragment : BaseFragment() {

    var spaceId: String = ""
    var spaceName: String = ""
    var attachment: String = ""
    var spaceSessionId: String = ""

    /** The answers page's web view, once it is ready. */
    var webView: WebView? = null

    /** Cleared by the first page-ready callback (DispatchingLambda kind 5). */
    var firstLaunch = true

    /** Clears the chat input; posted when the chat is cleared. */
    val clearHolder = lazy { MutableLiveData<Boolean>() }

    /** Hides the keyboard; posted when the page background is tapped. */
    val hideKeyboardHolder = lazy { MutableLiveData<Boolean>() }

    override fun getLayoutResId(): Int = R.layout.fragment_space_answer

    override fun createAnimator(view: View): ViewBinding = ChatBaseBinding.bind(view)

    @Suppress("UNCHECKED_CAST")
    @JvmName("typedBinding")
    fun <T : ViewBinding> getBinding(): T = binding as T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = savedInstanceState ?: arguments
        spaceId = args?.getString("space_id_bundle_key", "") ?: ""
        spaceName = args?.getString("space_name_bundle_key", "") ?: ""
        attachment = args?.getString("attachment_bundle_key", "") ?: ""
        spaceSessionId = args?.getString("spaceSessionId", "") ?: ""
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        val binding = getBinding<ChatBaseBinding>()
        binding.tvName.text = spaceName
        binding.ivHistory.setOnClickListener { openChatHistory() }
        binding.ivClose.setOnClickListener {
            val params = LinkedHashMap<String, String>().apply { putAll(TrackingEvent.buildCommonParams()) }
            val hit = TrackingHelper.buildControlHit(params, "spaces", "chat_close_click")
            params.entries.forEach { hit.setProperty(it.key, it.value) }
            UTAnalytics.getInstance().defaultTracker.send(hit.build())
            withActivity()
        }
        binding.cvClear.setOnClickListener {
            binding.webviewFragmentContainer.fadeOutAndHide()
            binding.cvClear.setGone()
            clearHolder.value.postOrSetValue(true)
        }
        binding.root.setOnClickListener {
            if (binding.cvClear.visibility == View.VISIBLE) binding.cvClear.setGone()
            hideKeyboardHolder.value.postOrSetValue(true)
        }
        loadAnswersPage()
    }

    /**
     * Adds the answers page (or takes the one restored with the fragment); once its web view is
     * ready, the chat input goes under it.
     */
    private fun loadAnswersPage() {
        val webFragment = childFragmentManager.findFragmentById(R.id.webview_fragment_container) ?: run {
            val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
            val baseUrl = navigator.getBaseUrl().trimEnd('/')
            navigator.createFragment("$baseUrl/answers?nativeInput=true&inKnowledge=true").also {
                childFragmentManager.beginTransaction()
                    .add(R.id.webview_fragment_container, it)
                    .commitAllowingStateLoss()
            }
        }
        (webFragment as? WebViewHost)?.setOnWebViewReady { onWebViewReady(it) }
    }

    private fun onWebViewReady(view: WebView) {
        webView = view
        if (view is UpEventHandler) {
            view.setOnUpEventListener { DeferredAction(this, 11).invoke(); Unit }
        }
        val context = context ?: return
        val chatView = ServiceRegistry.firstOf(DocumentHost::class.java).createChatView(
            context,
            null,
            clearHolder.value,
            hideKeyboardHolder.value,
            { SwitchTask(this, 20).invoke(); Unit },
            { sessionId -> DispatchFunction(this, 10, this).invoke(sessionId ?: ""); Unit },
            viewLifecycleOwner,
            view,
            attachment,
            spaceSessionId,
            true,
            getString(R.string.space_input_hint),
        ) ?: return
        val column = getBinding<ChatBaseBinding>().webviewFragmentContainer.parent as ViewGroup
        column.addView(chatView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Hides the greeting once a question is sent; the answers are shown again. */
    fun hideIcons() {
        if (view == null) return
        val binding = getBinding<ChatBaseBinding>()
        binding.llSlogan.setGone()
        binding.webviewFragmentContainer.setVisible()
    }

    override fun usesEventBus(): Boolean = true

    /** A row of this space's chat history was chosen (SpacesChatHistoryFragment). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChosen(event: SpaceUploadCallback) {
        openHistorySession(event)
    }

    /**
     * Shows the chosen history in the answers page with the page's "history" request
     * (getInfoToAnswers type "history", as the home history drawer does) for the chosen row's
     * session; the reply hides the greeting (CallbackDispatcher kind 21). That request has no field
     * for the row's specialId / sameQKey, so they are not sent.
     */
    fun openHistorySession(event: SpaceUploadCallback) {
        MainDisplayViewModel.sendHistoryRequest(webView, { CallbackDispatcher(this, 21).invoke(it) }, event.sessionId, "", emptyList())
    }

    /** Opens this space's chat history. */
    fun openChatHistory() {
        val context = context ?: return
        startActivity(Intent(context, SpacesChatHistoryActivity::class.java).putExtra("space_id_bundle_key", spaceId))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("space_id_bundle_key", spaceId)
        outState.putString("space_name_bundle_key", spaceName)
        outState.putString("attachment_bundle_key", attachment)
        outState.putString("spaceSessionId", spaceSessionId)
    }
}
