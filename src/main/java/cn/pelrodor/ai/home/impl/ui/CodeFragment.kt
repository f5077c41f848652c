/*
 * Runs a code-task screen that stacks a web detail page and a native task list in two child
 * containers, under an input bar with attachments, voice input and option pickers. onCreate reads
 * codeType, and setupKeyboardHelper then builds or reuses both child fragments and wires the
 * listeners; both depend on codeType, which selects between "cli" and "appBuilder" behaviour.
 * sendMessageCode checks the input and hands a JSON payload to the web page through WebNavigator.
 * onSessionResult then tells the page to open the session, and enterSession calls
 * setRefreshing(true) to switch to the running layout; setRefreshing(false) reverts it and sends
 * stopChat. EventBus handlers keep sharedViewModel's busy flag and input mode in step with the
 * page.
 */
package cn.pelrodor.ai.home.impl.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import kotlin.jvm.internal.Ref

import androidx.core.os.bundleOf
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import appconfig.AccountInfoService
import app.core.AppHolder
import app.home.mode.ModeManager
import attachment.AttachmentItem
import app.attachment.ui.AttachmentTypeAdapter
import app.binding.CodeFragmentBinding
import app.chatui.ChatInputHelper
import ui.callback.SessionResultCallback
import app.event.ChatStatusEvent
import app.event.CodeWebShowEvent
import app.event.GetInfoToAnswersCBEvent
import app.event.JsReadyEvent
import app.webbridge.ClosePageBridgeFactory
import app.registry.ServiceRegistry
import account.LoginController
import account.LoginContextProvider
import app.ui.widget.DualOptionView
import app.init.AppBootstrap
import ui.main.PodcastPlayerListener
import app.home.config.HomeConfigStore
import ui.main.PlayerPageHost
import web.bridge.WebNavigator
import app.web.bridge.JsCallResult
import app.ui.base.BaseActivity

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.common.util.fadeIn
import cn.pelrodor.ai.common.util.fadeOut
import cn.pelrodor.ai.common.util.findChildView
import cn.pelrodor.ai.common.util.hide
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.modifyValue
import cn.pelrodor.ai.common.util.visible
import cn.pelrodor.ai.common.util.R as UtilR
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.HomeRepository
import cn.pelrodor.ai.home.impl.asr.AsrCallback
import cn.pelrodor.ai.home.impl.asr.AsrContext
import cn.pelrodor.ai.home.impl.asr.model.AsrResultBean
import cn.pelrodor.ai.home.impl.code.CodeDataDelegate
import cn.pelrodor.ai.home.impl.code.CodeSelectionCallback
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentAdapterProvider
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel
import cn.pelrodor.ai.logging.TrackingEvent

import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.internal.TextWatcherAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders

import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CodeFragment :
    BaseFragment(),
    SessionResultCallback,
    LoginContextProvider,
    CodeSelectionCallback,
    AttachmentAdapterProvider,
    AsrCallback {

    override fun getLayoutResId(): Int = layoutId

    /**
     * Returns the constant showTitleBar, which is true, so this override and usesKeyboardHelper
     * both always answer true.
     */
    override fun usesEventBus(): Boolean {
        return showTitleBar
    }

    override fun usesKeyboardHelper(): Boolean = allowsBack

    /**
     * All login interface methods at the end of the class forward to this controller;
     * setupKeyboardHelper binds it to this fragment before anything else.
     */
    private val loginDelegate = LoginController()

    /**
     * Holds the task options and the selected task and model; the selection callbacks forward to
     * it, and getModelTitle and getVersionTitle read from it in cli mode.
     */
    val codeDataDelegate = CodeDataDelegate()

    /**
     * Refers to the ChatInputHelper object itself, with no instance created; it configures the
     * input views and decides in sendMessageCode whether anything can be sent.
     */
    private val chatInputHelper = ChatInputHelper
    val attachmentPanelViewDelegate = AttachmentPanelViewDelegate()
    /**
     * Set in setupKeyboardHelper, either to the fragment already in fl_web after recreation or to
     * a new web fragment for the detail path.
     */
    var webFragment: Fragment? = null

    private var taskFragment: CodeTaskFragment? = null

    /**
     * Each picker holds its popup while it is open; toggle clears it to null on close and sets it
     * from the PopupShowTask callback on open.
     */
    var envPicker: DualOptionView? = null
    var modelPicker: DualOptionView? = null
    var versionPicker: DualOptionView? = null
    /**
     * Despite the names, true means the picker is closed: toggle treats the flag as its collapsed
     * case. Starting from true, the first toggleSelectorExpanded flips it to false and opens the
     * popup, and the second flips it back and closes it.
     */
    var envExpanded = true
    var modelExpanded = true
    var versionExpanded = true
    /**
     * The shared AsrContext object; setupKeyboardHelper points its callback at this instance.
     */
    val asrManager = AsrContext
    /**
     * Either "cli" or "appBuilder" in the branches below; onCreate fills it from saved state or
     * arguments, so it stays "" only when both bundles are null.
     */
    var codeType: String = ""
    private val layoutId = R.layout.fragment_code
    private val showTitleBar = true
    private val allowsBack: Boolean = true

    /**
     * While true, onResult drops recognition results and cancels the ASR dialog instead.
     */
    private val loadingState = MutableLiveData(false)
    private var isFirstAsrResult = true
    /**
     * Receives the recognized text from onResult, always set on the main thread.
     */
    val asrText = MutableLiveData("")

    /**
     * A property named sharedViewModel would compile to a getter called getSharedViewModel and
     * clash on the JVM with the explicit override below, so the getter is renamed.
     */
    @get:JvmName("sharedViewModelValue")
    val sharedViewModel: QuickToolsViewModel by viewModels()

    override fun getSharedViewModel(): QuickToolsViewModel = sharedViewModel

    /**
     * Casts the base binding created by createAnimator; it is only valid once the view has been
     * bound.
     */
    val binding2: CodeFragmentBinding
        get() = binding as CodeFragmentBinding

    override fun getAdapter(): MultiTypeAdapter = attachmentPanelViewDelegate.getAdapter()

    /**
     * Runs once the view exists and wires the whole screen. Child fragments already present in
     * fl_web or fl_native are reused rather than added again, so recreating the fragment does not
     * stack duplicates. It also resets pending send flags, the attachment types, the ASR callback,
     * the upload limit and the hint.
     */
    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        loginDelegate.bindFragment(this)
        // Pushes the top frame up by the navigation bar height so it is not drawn under the bar.
        binding2.topFrame?.let {
            AndroidUtils.setMargins(it, 0, 0, 0,
                AppUtils.getNavigationBarHeight(AppHolder.getInstance() as FlowApplication)
            )
        }
        asrManager.cancelDialog()
        // Clears flags left from an earlier view so onReturnSessionId does not log a send that
        // this view never made.
        sendTextPending = false
        sendVoicePending = false
        // An empty listener makes the frame clickable, so taps on it are consumed instead of
        // reaching views underneath.
        binding2.topFrame?.setOnClickListener {
        }
        val url = ServiceRegistry.firstOf(WebNavigator::class.java)
            .getBaseUrl()
        // A trailing slash is dropped so the joined path has a single slash: base "…/" plus cli
        // gives "…/cloud-cli/detail", and any other codeType gets "…/appBuilder/detail".
        var eventPath = if (url.last() == '/') url.dropLast(1) else url
        eventPath += if (codeType == "cli") "/cloud-cli/detail" else "/appBuilder/detail"
        val restoredWeb = childFragmentManagerOrNull?.findFragmentById(R.id.fl_web)
        webFragment = restoredWeb ?: ServiceRegistry.firstOf(WebNavigator::class.java)
            .createFragment(eventPath)
        // The transaction runs only for a newly created web fragment; commitAllowingStateLoss lets
        // it commit after state was saved, and any exception is swallowed, leaving fl_web empty.
        try {
            if (restoredWeb == null) childFragmentManagerOrNull?.beginTransaction()?.apply {
                add(R.id.fl_web, webFragment!!, null)
                show(webFragment!!)
            }?.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
        binding2.bottomFrame?.hide()
        val bundle = bundleOf("codeType" to codeType)
        // A restored task fragment keeps its own arguments; only a new one receives codeType in
        // its bundle.
        val restoredTask = childFragmentManagerOrNull?.findFragmentById(R.id.fl_native) as? CodeTaskFragment
        taskFragment = restoredTask ?: CodeTaskFragment()
        if (restoredTask == null) taskFragment!!.arguments = bundle
        if (restoredTask == null) try {
            binding2.topFrame?.removeAllViews()
            childFragmentManagerOrNull?.beginTransaction()?.apply {
                add(R.id.fl_native, taskFragment!!, null)
            }?.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
        // The picker labels appear while the keyboard is up and hide when it goes down.
        whenKeyboardHidden { updateSelectorLabels(false) }
        whenKeyboardShown { updateSelectorLabels(true) }
        // Debounces taps on the send view; see CooldownOnTouchListener.
        binding2.sendView.setOnTouchListener(CooldownOnTouchListener())
        binding2.inputEditText.addTextChangedListener(object : TextWatcherAdapter() {
            // Keeps the caret at the end after each change. Sending is enabled only if trimmed
            // text remains, so "  " gives false and " a " gives true.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val editable = binding2.inputEditText.text!!
                if (editable.isNotEmpty()) {
                    binding2.inputEditText.setSelection(editable.length)
                }
                sharedViewModel.canSend.value = editable.trim().isNotEmpty()
            }
        })
        chatInputHelper.configureInput(
            binding2.inputEditText,
            binding2.sendView
        )
        // Replaces the attachment menu with exactly these three code types, in this order.
        sharedViewModel.attachmentContract.attachmentItems.modifyValue {
            it.clear()
            it.add(AttachmentTypeAdapter.AttachmentTypeItem(AttachmentType.CODE_FILE))
            it.add(AttachmentTypeAdapter.AttachmentTypeItem(AttachmentType.CODE_PHOTO))
            it.add(AttachmentTypeAdapter.AttachmentTypeItem(AttachmentType.CODE_CAMERA))
        }
        attachmentPanelViewDelegate.bind(
            sharedViewModel,
            this,
            binding2.inputEditText,
            binding2.avatarView,
            binding2.listBinding,
            binding2.toolbarBinding,
            binding2.borderLayout,
            binding2.rootLayout
        )
        // A one-shot listener: it removes itself on the first layout pass when the observer is
        // still alive. It then reports the picker area's height to the player listener and to
        // bottomHeight.
        binding2.pickerLayout?.let { constraintLayout ->
            constraintLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val observer = constraintLayout.viewTreeObserver
                        if (observer != null && observer.isAlive) {
                            constraintLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }
                    ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                        .setProgress(constraintLayout.height)
                    // -1 marks the shared value as not yet measured, so only the first measured
                    // height is kept and later layouts leave it alone.
                    if (HomeRepository.safeBottomHeight == -1) {
                        HomeRepository.safeBottomHeight = constraintLayout.height
                    }
                    sharedViewModel.bottomHeight.value = constraintLayout.height
                }
            })
        }
        attachmentPanelViewDelegate.resetAddRotation()
        // The recognizer is a shared object; its callback is always re-pointed to this instance
        // so results reach the live fragment.
        AsrContext.callback = this
        // appBuilder skips option setup because its model and version come from the account
        // defaults in getModelTitle and getVersionTitle.
        if (codeType != "appBuilder") codeDataDelegate.initOptions(sharedViewModel)
        // Falls back to 10 when the code settings have no upload limit.
        val maxFileSize = ServiceRegistry.firstOf(AccountInfoService::class.java).cliConfig.uploadConfig?.maxUploadSize ?: 10
        attachmentPanelViewDelegate.maxUploadSize = maxFileSize
        // Every codeType other than appBuilder, including cli, gets the cli hint.
        if (codeType != "appBuilder") {
            binding2.hintView?.hint = AppUtils.getString(UtilR.string.cli_hint_init)
        } else {
            binding2.hintView?.hint = AppUtils.getString(UtilR.string.cli_hint_init_appbuilder)
        }
    }

    /**
     * Switches between the idle layout (task list, pickers, top frame) and the running layout
     * (bottom frame). Both session flags are updated first, so updateSelectorLabels and
     * onChatStopped see the new state during the transition. The attachment panel is hidden in
     * both cases.
     */
    override fun setRefreshing(refreshing: Boolean) {
        isSessionRunning.set(refreshing)
        sharedViewModel.isSessionRunning.value = refreshing
        val topCl = binding2.topFrame
        val divWhite = binding2.divider
        val overLayout = binding2.bottomFrame

        if (refreshing) {
            overLayout?.fadeIn()
            divWhite?.fadeOut()
            topCl?.fadeOut()
            // The task fragment is hidden, not removed, so showing it again on stop keeps its
            // state.
            childFragmentManagerOrNull?.beginTransaction()?.apply {
                taskFragment?.let { hide(it) }
            }?.commitAllowingStateLoss()
            // While running, the border turns red whenever isBusy is true and returns to the brand
            // gradient when it is false.
            sharedViewModel.isBusy.observe(
                viewLifecycleOwner, Observer {
                    updateBorderColor(it)
                }
            )
        } else {
            // Clears sub-selections 0, 2, 3 and 1 in that order, then puts the default
            // environment, model and version texts back on the three labels.
            setSubSelection(0, "")
            setSubSelection(2, "")
            setSubSelection(3, "")
            setSubSelection(1, "")
            binding2.counterView.text = AppUtils.getString(UtilR.string.environment)
            binding2.tipView.text = AppUtils.getString(UtilR.string.model)
            binding2.subtitleView.text = AppUtils.getString(UtilR.string.version)
            binding2.borderLayout.visible()

            childFragmentManagerOrNull?.beginTransaction()?.apply {
                taskFragment?.let { show(it) }
            }?.commitAllowingStateLoss()
            overLayout?.fadeOut()
            divWhite?.fadeIn()
            val topFrame = topCl
            // Cancels any fade still running from the running state so it cannot finish and hide
            // the frame; a frame that is already visible only has its alpha reset.
            topFrame.animate().cancel()
            if (topFrame.visibility == View.VISIBLE) {
                topFrame.alpha = 1f
            } else {
                topFrame.fadeIn()
            }
            // Tells the web page to stop chatting, passing a success result with no data and
            // ignoring the reply.
            ServiceRegistry.firstOf(WebNavigator::class.java)
                .evaluateScript(
                    getWebView(),
                    "stopChat",
                    JsonUtils.parseJsonObject(JsonUtils.toJson(JsCallResult(true, null))),
                    { },
                    false
                )
            // This fragment's own onShow receives this event, clearing the input and uploads and
            // dropping the busy flag.
            EventBus.getDefault().post(CodeWebShowEvent(false, true))
            binding2.overlayFrame?.visible()
            // Clears the language state and cancel action, releases the web page's player and
            // detaches the observer that registerStopListener added.
            ServiceRegistry.firstOf(AppBootstrap::class.java).setLanguage("")
            setCancelAction("")
            (webFragment as? PlayerPageHost)?.release()
            urlObserver?.let {
                ServiceRegistry.firstOf(AppBootstrap::class.java).getLanguageState().removeObserver(it)
                urlObserver = null
            }
            // The task fragment is told to cancel and then to dismiss, in that order.
            taskFragment?.onCancel()
            taskFragment?.onDismiss()
        }
        attachmentPanelViewDelegate.hidePanel()
    }

    /**
     * A non-empty url makes the card open that page and sets hasStopAction. A null or empty url
     * gives the card a no-op listener and clears the flag.
     */
    fun setCancelAction(url: String?) {
        if (!url.isNullOrEmpty()) {
            hasStopAction.set(true)
            binding2.cardLayout?.setOnClickListener {
                ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(requireContext(), url, null, true, null)
            }
        } else {
            hasStopAction.set(false)
            binding2.cardLayout?.setOnClickListener { }
        }
    }

    /**
     * Prepares a new run: marks busy, clears uploads and the input, and switches to the running
     * layout. The event's second value is true only when the page is in text mode.
     */
    fun clearChat() {
        sharedViewModel.isBusy.value = true
        sharedViewModel.attachmentContract.uploadItems.modifyValue { it.clear() }
        binding2.inputEditText.setText("")
        binding2.inputEditText.clearFocus()
        setRefreshing(true)
        EventBus.getDefault().post(CodeWebShowEvent(true, sharedViewModel.pageMode.value == PageMode.TEXT_MESSAGE))
    }

    /**
     * The border is plain red while running and the brand start-to-end gradient otherwise.
     */
    fun updateBorderColor(isRunning: Boolean) {
        if (isRunning) {
            binding2.borderLayout.setBorderColor(AppUtils.getColor(UtilR.color.red))
        } else {
            binding2.borderLayout.setBorderColors(
                AppUtils.getColor(UtilR.color.brand_0_start),
                AppUtils.getColor(UtilR.color.brand_0_end)
            )
        }
    }

    /**
     * visible follows the keyboard. Environment and model labels are hidden during a running
     * session and shown only for cli otherwise. The version label takes the title of the task
     * option whose tag matches selectedTask, and keeps its text when there is no match or the
     * title is empty.
     */
    fun updateSelectorLabels(visible: Boolean) {
        if (visible) {
            if (isSessionRunning.get()) {
                binding2.tipView?.hide()
                binding2.counterView?.hide()
            } else if (codeType == "cli") {
                binding2.tipView?.visible()
                binding2.counterView?.visible()
            }
            val title = codeDataDelegate.taskOptions.find {
                it.tag == codeDataDelegate.selectedTask
            }?.title.orEmpty().ifEmpty { null }
            title?.let { binding2.subtitleView?.text = it }
            if (codeType == "cli") {
                binding2.subtitleView?.visible()
            }
        } else {
            binding2.tipView?.hide()
            binding2.counterView?.hide()
            binding2.subtitleView?.hide()
        }
    }

    /**
     * Searches the fragment's own view tree, so it finds the WebView hosted by the child web
     * fragment in fl_web.
     */
    override fun getWebView(): WebView? {
        return findChildView(view, WebView::class)
    }

    /** No page result is expected on this screen. */
    override fun onResult(requestCode: Int, result: Bundle?) {
    }

    /**
     * Index 0 is environment on counterView, 1 is model on tipView, 2 is version on subtitleView.
     * Any other index selects neither popup nor anchor and falls into the opening branch with a
     * null anchor. onPopupCreated runs before the new popup is stored in its field.
     */
    fun toggle(index: Int, onPopupCreated: ((DualOptionView) -> Unit)?) {
        var popup: DualOptionView? = null
        var anchor: TextView? = null
        val collapsed = when (index) {
            0 -> {
                popup = envPicker
                anchor = binding2.counterView
                envExpanded
            }
            1 -> {
                popup = modelPicker
                anchor = binding2.tipView
                modelExpanded
            }
            2 -> {
                popup = versionPicker
                anchor = binding2.subtitleView
                versionExpanded
            }
            else -> false
        }
        // Closing: grey text, light background and a down arrow; the popup is detached and its
        // field cleared so the next open builds a fresh one.
        if (collapsed) {
            anchor?.setTextColor(AppUtils.getColor(UtilR.color.light_9))
            (anchor?.background as? GradientDrawable)?.setColor(AppUtils.getColor(UtilR.color.light_2))
            AppUtils.getDrawableById(UtilR.drawable.icon_option_arrow)?.let { arrow ->
                arrow.setTint(AppUtils.getColor(UtilR.color.light_9))
                anchor?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
            }
            popup?.removeFromParent()
            when (index) {
                0 -> envPicker = null
                1 -> modelPicker = null
                2 -> versionPicker = null
            }
        } else {
            // Opening: brand text colour and background with an up arrow. If the fragment has no
            // activity, the arrow changes but no popup is posted.
            anchor?.setTextColor(AppUtils.getColor(UtilR.color.c5057F6))
            (anchor?.background as? GradientDrawable)?.setColor(AppUtils.getColor(UtilR.color.brand_l_1))
            AppUtils.getDrawableById(UtilR.drawable.icon_option_arrow_up)?.let { arrow ->
                arrow.setTint(AppUtils.getColor(UtilR.color.c5057F6))
                anchor?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
            }
            val hostActivity = activity
            if (hostActivity != null) {
                // Opens the option popup once the arrow state has been redrawn
                val popupRef = Ref.ObjectRef<DualOptionView?>()
                val anchorRef = Ref.ObjectRef<TextView>()
                anchorRef.element = anchor
                MainThread.postDelayed(PopupShowTask(popupRef, hostActivity, { newPopup ->
                    onPopupCreated?.invoke(newPopup)
                    when (index) {
                        0 -> envPicker = newPopup
                        1 -> modelPicker = newPopup
                        2 -> versionPicker = newPopup
                    }
                }, index, this, anchorRef), 100L)
            }
        }
    }

    /**
     * Flips the index's flag and then applies it; an index outside 0–2 flips nothing but still
     * reaches toggle.
     */
    fun toggleSelectorExpanded(index: Int) {
        when (index) {
            0 -> envExpanded = !envExpanded
            1 -> modelExpanded = !modelExpanded
            2 -> versionExpanded = !versionExpanded
        }
        toggle(index, null)
    }

    override fun setSelection(position: Int, title: String?) {
        codeDataDelegate.setSelection(position, title)
    }

    override fun setSubSelection(position: Int, title: String?) {
        codeDataDelegate.setSubSelection(position, title)
    }

    override fun selectTask(taskName: String?) {
        codeDataDelegate.selectTask(taskName)
    }

    /**
     * Parses the raw ASR JSON into AsrResultBean and publishes payload.result, or "" when the
     * payload or result is missing. The value is posted to the main thread because LiveData values
     * must be set there.
     */
    override fun onResult(
        result: String,
        final: Boolean
    ) {
        if (loadingState.value == true) {
            MainThread.post { asrManager.cancelDialog() }
            return
        }
        val recognizeResponse = JsonUtils.getGson().fromJson<AsrResultBean>(
            result,
            object : TypeToken<AsrResultBean>() {
            }.type
        )
        MainThread.post { asrText.value = recognizeResponse?.payload?.result.orEmpty() }
    }

    /**
     * Audio frames go to the view model on the main thread for the same reason.
     */
    override fun onAudioData(audioBytes: ByteArray) {
        MainThread.post { sharedViewModel.audioData.value = audioBytes }
    }

    fun hideSoftKeyBoard() {
        binding2.inputEditText.hideKeyboard()
    }

    /**
     * Shows the edit text in place of the hint and opens the keyboard on it.
     */
    fun switchToTextMode() {
        with(binding2) {
            inputEditText.visible()
            hintView.hide()

            showSoftInputFor(inputEditText)
        }
    }

    /**
     * Logs the switch with the common tracking parameters; each value is stringified, so a null
     * value is sent as "null". It then sets voice mode, hides the edit text, hint and keyboard,
     * and closes the attachment panel.
     */
    fun switchToVoiceMode() {
        val map = mutableMapOf<String, Any?>() + TrackingEvent.buildCommonParams()
        val builder = UTHitBuilders.UTControlHitBuilder("home", "switch_voice_mode_click")
        map.forEach { builder.setProperty(it.key, it.value.toString()) }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        sharedViewModel.pageMode.value = PageMode.VOICE_MESSAGE
        with(binding2) {
            inputEditText?.hideKeyboard()
            inputEditText.hide()
            hintView.hide()
        }
        attachmentPanelViewDelegate.hidePanel()
    }

    /**
     * Checks run in order and each failure returns after a toast, sending nothing: input or
     * attachments present, network, cli selections, then non-empty text. onSendSuccess runs only
     * from the web callback. taskNumber must parse as an Int, because toInt throws otherwise.
     */
    fun sendMessageCode(
        type: String?,
        codeType: String,
        inputText: String,
        list: List<AttachmentItem?>?,
        modelName: String,
        taskNumber: String,
        repository: String,
        branch: String,
        webView: WebView?,
        onSendSuccess: (() -> Unit)?,
    ) {
        if (chatInputHelper.canSend(inputText, list?.filterNotNull())) {
            // The network check is skipped when no ConnectivityManager is available.
            val connectivityManager =
                (AppHolder.getInstance() as FlowApplication)
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager?.apply {
                val activeNetwork = activeNetwork
                if (activeNetwork == null) {
                    ToastUtils.showToast(UtilR.string.network_not_available)
                    return
                }
                val capabilities = getNetworkCapabilities(activeNetwork)
                // An active network counts only with a Wi-Fi, cellular or ethernet transport; any
                // other network is refused.
                if (capabilities == null || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                ) {
                    ToastUtils.showToast(UtilR.string.network_not_available)
                    return
                }
            }
            val if_CodeWeb = codeType == "appBuilder"

            // Only cli requires all four choices; appBuilder may send with them empty.
            if (codeType == "cli") {
                if (branch.isEmpty() || repository.isEmpty() || taskNumber.isEmpty() || modelName.isEmpty()) {
                    ToastUtils.showToast(UtilR.string.chat_send_cli_choice_is_empty)
                    return
                }
            }
            val config = ServiceRegistry.firstOf(HomeConfigStore::class.java).getConfig()
            // The text is trimmed when no config is loaded or trimQuerySwitch is on, and
            // trimmed-empty text is refused. Otherwise the raw text is sent as typed.
            val text = if (config == null || config.trimQuerySwitch) {
                inputText.trim().toString().ifEmpty {
                    ToastUtils.showToast(
                        UtilR.string.chat_send_message_is_empty
                    )
                    return
                }
            } else {
                inputText
            }
            var sendObject = JsonObject()
            sendObject.addProperty("type", type)
            // URLEncoder form-encodes spaces as "+", so each "+" becomes "%20": "a b" gives
            // "a%20b". A literal plus was already encoded as "%2B" and is not affected.
            sendObject.addProperty("prompt", URLEncoder.encode(text, "UTF-8").replace("+", "%20"))
            sendObject.addProperty("modelName", modelName)
            sendObject.addProperty("tasks", taskNumber.toInt())
            sendObject.addProperty("repository", repository)
            sendObject.addProperty("branch", branch)
            // appBuilder sends repoType "NoRepo", applyScenario "appBuilder" and codeEnv "app".
            // cli sends "", "cloudCli" and no codeEnv.
            sendObject.addProperty(
                "repoType",
                if (codeType == "appBuilder") "NoRepo" else ""
            )
            sendObject.addProperty(
                "applyScenario",
                if (codeType == "appBuilder") "appBuilder" else "cloudCli"
            )
            if (if_CodeWeb) {
                sendObject.addProperty("codeEnv", "app")
            }

            // Files go out as a JSON string inside the property, not as a nested array; a null
            // item still adds an entry whose fields are null.
            val fileInfoArray = JsonArray()
            list?.forEach {
                val fileInfo = JsonObject()
                fileInfo.addProperty("ossPath", it?.attachment?.ossPath)
                fileInfo.addProperty("fileName", it?.attachment?.fileInfo?.fileName)
                fileInfoArray.add(fileInfo)
            }
            sendObject.addProperty("files", fileInfoArray.toString())
            // Without a WebView the payload is sent as an event; otherwise it is evaluated in the
            // given view. Both paths trigger onSendSuccess from their callback.
            if (webView == null) {
                ServiceRegistry.firstOf(WebNavigator::class.java)
                    .sendJsEvent(
                        "getInfoToCliAnswers",
                        sendObject,
                        {
                            onSendSuccess?.invoke()
                        },
                        false
                    )
            } else {
                ServiceRegistry.firstOf(WebNavigator::class.java)
                    .evaluateScript(
                        webView,
                        "getInfoToCliAnswers",
                        sendObject,
                        {
                            onSendSuccess?.invoke()
                        },
                        false
                    )
            }
        }
    }

    /**
     * Binds the layout and gives it the view model and this fragment for its binding expressions.
     * viewLifecycleOwner makes LiveData bindings follow the view's lifecycle rather than the
     * fragment's.
     */
    override fun createAnimator(view: View): ViewBinding {
        val cfb = CodeFragmentBinding.bind(view).apply {
            setViewModel(sharedViewModel)
            setFragment(this@CodeFragment)
            lifecycleOwner = viewLifecycleOwner
        }
        return cfb
    }

    /**
     * Only ACTION_UP is handled; other actions return false so the view still receives the touch
     * sequence. An accepted UP is consumed and replaced by performClick. With 300 ms, taps at 0
     * and 200 ms produce one click, and a tap at 350 ms produces another. The first tap passes
     * because elapsedRealtime counts from boot.
     */
    private class CooldownOnTouchListener(private val duration: Long = 300L) :
        View.OnTouchListener {
        private var lastTime = 0L

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action != MotionEvent.ACTION_UP) {
                return false
            }

            if (SystemClock.elapsedRealtime() - lastTime < duration) {
                return true
            }
            lastTime = SystemClock.elapsedRealtime()

            v.performClick()

            return true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onCreate can restore the mode after recreation.
        outState.putString("codeType", codeType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments; "cli" is the default when the key is absent.
        val state = savedInstanceState ?: arguments
        if (state != null) {
            codeType = state.getString("codeType", "cli") ?: "cli"
        }
    }

    /**
     * Creates a single UrlObserver on first use and observes the language state with
     * observeForever. That subscription is not tied to a lifecycle, so setRefreshing(false) and
     * onDestroy must remove it.
     */
    fun registerStopListener() {
        if (urlObserver == null) {
            urlObserver = UrlObserver(this)
        }
        urlObserver?.let {
            ServiceRegistry.firstOf(AppBootstrap::class.java).getLanguageState().observeForever(it)
        }
    }

    private var urlObserver: UrlObserver? = null

    override fun onDestroy() {
        urlObserver?.let {
            ServiceRegistry.firstOf(AppBootstrap::class.java).getLanguageState().removeObserver(it)
            urlObserver = null
        }
        super.onDestroy()
    }

    /**
     * onReturnSessionId consumes these flags, one success hit per pending send.
     */
    var sendTextPending = false
    var sendVoicePending = false
    private var lastActionTime = 0L

    private val bottomOffsetPx = AndroidUtils.dpIntToPx(100)

    /**
     * An empty sessionId is ignored. isAppEnvironment is true only for codeEnv "app" on the
     * appBuilder screen. enterSession runs when the page confirms goCliSession, but the stop
     * listener is registered straight away.
     */
    override fun onSessionResult(sessionId: String, codeEnv: String, isExist: Boolean) {
        if (sessionId != null && sessionId.length > 0) {
            isAppEnvironment.set(codeEnv == "app" && codeType == "appBuilder")
            val sentGoCliSessionJson = JsonObject()
            sentGoCliSessionJson.addProperty("sessionId", sessionId)
            val webView = findChildView(view, WebView::class)
            if (webView != null) {
                ServiceRegistry.firstOf(WebNavigator::class.java)
                    .evaluateScript(
                        webView,
                        "goCliSession",
                        sentGoCliSessionJson,
                        {
                            enterSession(isExist)
                        },
                        false
                    )
            } else {
                ServiceRegistry.firstOf(WebNavigator::class.java)
                    .sendJsEvent(
                        "goCliSession",
                        sentGoCliSessionJson,
                        {
                            enterSession(isExist)
                        },
                        false
                    )
            }

            registerStopListener()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: CodeWebShowEvent) {
        val show = event.isShow
        sharedViewModel.isBusy.value = show
        if (!show) {
            binding2.inputEditText?.setText("")
            sharedViewModel.attachmentContract.uploadItems.modifyValue { it.clear() }
        }
        if (sharedViewModel.pageMode.value == PageMode.VOICE_MESSAGE) {
            switchToVoiceMode()
        } else {
            sharedViewModel.pageMode.value = PageMode.TEXT_MESSAGE
            binding2.inputEditText.hide()
            binding2.hintView.visible()
        }
        binding2.inputEditText?.hideKeyboard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJsReadyEvent(e: JsReadyEvent) {
        if (e.type != "cli") {
            return
        }
        ServiceRegistry.firstOf(WebNavigator::class.java)
            .attachJsBridge(
                getWebView(),
                ClosePageBridgeFactory { setRefreshing(false) }
            )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatStopped(event: ChatStatusEvent) {
        if (ActivityStack.getTopActivity() == activity) {
            when (event.status) {
                "stop" -> {
                    sharedViewModel.isBusy.value = false
                }
                "loading" -> {
                    if (isSessionRunning.get()) {
                        sharedViewModel.isBusy.value = true
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturnSessionId(event: GetInfoToAnswersCBEvent) {
        val sessionId = event.sessionId
        if (sendTextPending) {
            sendTextPending = false
            val traceParameter = mapOf(
                "sessionId" to sessionId,
                "appCode" to ModeManager.findMode().appCode,
                "type" to "text"
            ) + TrackingEvent.buildCommonParams()
            JSONObject(traceParameter)
            UTAnalytics.getInstance().defaultTracker.send(UTHitBuilders.UTCustomHitBuilder("home_msg_send_success").apply {
                traceParameter.forEach { setProperty(it.key, it.value.toString()) }
            }.build())
        } else if (sendVoicePending) {
            sendVoicePending = false
            val traceParameter = mapOf(
                "sessionId" to sessionId,
                "appCode" to ModeManager.findMode().appCode,
                "type" to "voice"
            ) + TrackingEvent.buildCommonParams()
            JSONObject(traceParameter)
            UTAnalytics.getInstance().defaultTracker.send(UTHitBuilders.UTCustomHitBuilder("home_msg_send_success").apply {
                traceParameter.forEach { setProperty(it.key, it.value.toString()) }
            }.build())
        }
    }

    /**
     * Set in setRefreshing and read by updateSelectorLabels and onChatStopped to tell a running
     * session from idle.
     */
    val isSessionRunning = ObservableBoolean(false)
    /** While a held voice input would be cancelled on release. */
    val isReleaseToCancel = MutableLiveData(false)
    /**
     * Set from onSessionResult; stays false for cli sessions.
     */
    val isAppEnvironment = ObservableBoolean(false)
    /**
     * Tracks whether setCancelAction gave the card a page to open.
     */
    val hasStopAction = ObservableBoolean(false)

    private var initialFlagC = true

    /**
     * The login interface methods below all forward to loginDelegate.
     */
    override fun doAfterLogin(callback: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        loginDelegate.doAfterLogin(callback, cancel, isBack)
    }

    override fun getLoginContext(): Context {
        return loginDelegate.getLoginContext()
    }

    override fun startLogin(
        useSlideAnimation: Boolean,
        onSuccess: ((LoginData?) -> Unit)?,
        onFailure: ((Int) -> Unit)?
    ) {
        loginDelegate.startLogin(useSlideAnimation, onSuccess, onFailure)
    }

    override fun BaseFragment.registerLoginAwareContext() = with(loginDelegate) { registerLoginAwareContext() }

    override fun BaseActivity.registerLoginAwareContext() = with(loginDelegate) { registerLoginAwareContext() }

    /**
     * appBuilder shows the account's default model, with a fixed fallback name; every other type
     * shows the selected model or "".
     */
    fun getModelTitle(type: String): String {
        return if (type == "appBuilder") {
            ServiceRegistry.firstOf(AccountInfoService::class.java).appBuilderInfo.defaultModel ?: "glm-4.7"
        } else {
            codeDataDelegate.selectedModel ?: ""
        }
    }

    /**
     * appBuilder shows the account's default version as a string; every other type shows the
     * selected task or "".
     */
    fun getVersionTitle(type: String): String {
        return if (type == "appBuilder") {
            ServiceRegistry.firstOf(AccountInfoService::class.java).appBuilderInfo.defaultVersion.toString()
        } else {
            codeDataDelegate.selectedTask ?: ""
        }
    }

    /**
     * Reports "history" while the bottom frame of the running layout is visible and "new"
     * otherwise, including when reading the binding throws.
     */
    fun getHistoryMode(): String {
        return try {
            if (binding2.bottomFrame.visibility == View.VISIBLE) "history" else "new"
        } catch (e: Exception) {
            "new"
        }
    }

    /**
     * Sets the hint to the running or finished text according to isRunning, then switches to the
     * running layout and clears input focus.
     */
    fun enterSession(isRunning: Boolean) {
        var sendText = AppUtils.getString(UtilR.string.cli_hint_running)
        if (!isRunning) {
            sendText = AppUtils.getString(UtilR.string.cli_hint_finished)
            binding2.hintView?.hint = sendText
        } else {
            binding2.hintView?.hint = sendText
        }
        setRefreshing(true)

        binding2.inputEditText.clearFocus()
    }
}
