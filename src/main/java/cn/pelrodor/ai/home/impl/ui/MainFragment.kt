/*
 * Runs the home screen of the chat app: an input bar with text, voice and attachments, quick-tool
 * panels, recommendation tips, and an answers page hosted in a child fragment that appears over
 * the home content once a chat starts. Most quick-tool, login and attachment interface methods
 * pass straight to the delegate objects held in fields, while setupKeyboardHelper wires the views
 * to the shared QuickToolsViewModel. A query travels from the input or an EventBus event through
 * sendQueryToAnswers into a JS call on the answers page, and that call's completion runs
 * startNewChat. setRefreshing swaps the overlay and the home content. Chat status, session and
 * input events arrive on the main thread through EventBus and keep chatActive, pageMode and the
 * input and hint views in step.
 */
package cn.pelrodor.ai.home.impl.ui

import android.annotation.SuppressLint
import account.LoginContextProvider
import account.LoginController
import app.chatui.ChatInputHelper
import app.home.config.HomeConfigStore
import app.ui.base.BaseActivity
import app.ui.misc.RecommendVerticalAdapter
import app.web.bridge.JsCallResult
import appconfig.AccountInfoService
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.findChildView
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.home.impl.asr.AsrCallback
import cn.pelrodor.ai.home.impl.asr.AsrContext
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentAdapterProvider
import cn.pelrodor.ai.home.impl.ui.quicktools.AppBuilderToolRegistrar
import cn.pelrodor.ai.home.impl.ui.quicktools.CliToolRegistrar
import cn.pelrodor.ai.home.impl.ui.quicktools.ManusFileTypeController
import cn.pelrodor.ai.home.impl.ui.quicktools.PhoneToolRegistrar
import cn.pelrodor.ai.home.impl.ui.quicktools.ScholarQuickTool
import cn.pelrodor.ai.home.impl.ui.quicktools.TranslateQuickTool
import cn.pelrodor.ai.home.impl.ui.quicktools.WebSummaryController
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import kotlinx.coroutines.Dispatchers
import share.ShareProvider
import tracking.TrackingHelper
import ui.main.MainPageHost
import web.bridge.WebNavigator
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.core.AppHolder
import attachment.AttachmentItem
import app.event.ChatStatusEvent
import chatevent.SessionIdEvent
import chatevent.ShowChatEvent
import chatevent.UpdateInputStatusEvent
import chatevent.UserInfoUpdateEvent
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.chat.api.attachment.RemoteFileAttachment
import cn.pelrodor.ai.chat.api.attachment.RemoteImageAttachment
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.home.api.event.MessageSentFrom
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.api.model.SearchMode
import cn.pelrodor.ai.home.api.model.fromSearchModeName
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.asr.model.AsrResultBean
import cn.pelrodor.ai.home.impl.bean.UploadManusResponse
import cn.pelrodor.ai.home.impl.event.QuickToolClickEvent
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate
import cn.pelrodor.ai.home.impl.ui.bonus.BonusHelper
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContext
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.internal.TextWatcherAdapter
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import app.binding.MainFragmentBinding
import inputevent.FileUploadIntentionClickEvent
import inputbar.InputBarVisibilityEvent
import inputevent.MessageSentEvent
import inputevent.UpdateQuickToolsVisibilityEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.home.mode.ModeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import page.ChatPage
import app.registry.ServiceRegistry
import toolevent.QuickToolCloseClickEvent
import toolevent.SetCurrentChatAppCodeEvent
import inputevents.InputTextEvent
import toolevent.TopContainerVisibilityEvent
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements the chat-page, login, quick-tool, attachment and ASR callback contracts. Its state
 * lives partly in these fields and partly in the shared QuickToolsViewModel and the globally
 * accessed ModeManager.
 */
class MainFragment : BaseFragment(), ChatPage, LoginContextProvider,
    QuickToolsContract, QuickToolsContract.ManusFileType, QuickToolsContract.WebSummary,
    QuickToolsContract.Translate, QuickToolsContract.Scholar, QuickToolsContract.Phone,
    QuickToolsContract.CLI, QuickToolsContract.BUILDER,
    AttachmentAdapterProvider, AsrCallback {
    var lastTimeMillis = 0L

    private val loginDelegate = LoginController()
    private val quickToolsContext = QuickToolsContext()
    private val manusDelegate = ManusFileTypeController()
    private val webSummaryDelegate = WebSummaryController()
    private val translateDelegate: TranslateQuickTool = TranslateQuickTool()
    private val scholarDelegate = ScholarQuickTool()
    private val phoneDelegate = PhoneToolRegistrar()
    private val cliDelegate = CliToolRegistrar()
    private val builderDelegate = AppBuilderToolRegistrar()

    /**
     * Gates the recommendation tips: applySearchMode and onQuickToolCloseClickEvent show tipLayout
     * only while this is true.
     */
    var quickToolsEnabled = false
    val quickToolsLazy = lazy { MultiTypeAdapter() }

    private val sendButtonBinder = ChatInputHelper
    val attachmentDelegate = AttachmentPanelViewDelegate()

    val asrManager = AsrContext

    /**
     * When true, onResult discards the next recognition result and clears the flag, so exactly one
     * result is swallowed each time it is set.
     */
    val asrBusy = MutableLiveData<Boolean>(false)
    var chatEnabled: Boolean = true
    private var webShown = false

    @get:JvmName("sharedViewModelValue")
    val sharedViewModel: QuickToolsViewModel by viewModels()

    val pendingInputText = MutableLiveData<String>("")

    var inputVisible = true
    var sendEnabled = true
    /**
     * Holds the single background loop from startGreetingTask. Each start cancels the previous
     * loop, and onDestroy cancels it.
     */
    private var greetingJob: Job? = null

    var webFragment: Fragment? = null
    /**
     * One-shot tracking flags. onFileUploadIntentionClickEvent sets webFragmentReady before a text
     * send. onReturnSessionId consumes one flag when the next session id arrives and logs one
     * send-success hit typed as text or voice.
     */
    var webFragmentReady = false
    var voiceReady = false

    /**
     * 100 dp converted to pixels once, when the fragment is constructed.
     */
    val bottomMarginPx = AndroidUtils.dpIntToPx(100)

    @SuppressLint("SimpleDateFormat")
    private val hourFormat = SimpleDateFormat("HH")
    /**
     * Milliseconds until the next greeting bucket starts. Each loop pass recomputes it; 1000 is
     * only the value before the first pass.
     */
    private var greetingRefreshDelay: Long = 1000L

    /**
     * Started on a "loading" chat status for non-MANUS chats. The loop only ticks. resetChatState
     * or the next loading status cancels it, and taskStartTime records when it started.
     */
    private var taskTimerJob: Job? = null
    private var taskStartTime: Long = 0L

    private val lockObject = Any()

    /**
     * Casts the base class binding. It is only valid while the view exists, so callbacks that may
     * run later first check view or wrap the access in try/catch.
     */
    private val mainBinding: MainFragmentBinding
        get() = binding as MainFragmentBinding

    /**
     * Cancels any earlier loop so only one runs. The new loop runs in an IO scope that is not tied
     * to the lifecycle. Each pass picks the drawable for the current hour, computes the wait until
     * that hour bucket ends, sets moreView's background on the main thread, and sleeps.
     */
    fun startGreetingTask() {
        greetingJob?.cancel()
        greetingJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // 任务中问好ui变化提醒
                val date = Date(System.currentTimeMillis())
                val formattedHour = hourFormat.format(date)
                val curHour = formattedHour.toInt()
                // Despite its name, endYear holds the hour at which the current bucket ends; 24
                // stands for the next midnight.
                var endYear = 18
                val drawableId = when (curHour) {
                    in 5..11 -> R.drawable.greeting_morning
                    in 12..13 -> R.drawable.greeting_noon
                    in 14..17 -> R.drawable.greeting_afternoon
                    in 18..23 -> R.drawable.greeting_evening
                    else -> R.drawable.greeting_night
                }

                val currentCalendar = Calendar.getInstance()
                // Example: at 15:40 the hour is 15, so the afternoon drawable is used and endYear
                // is 18. The calendar becomes today 18:00:00.000 and the wait is 2 h 20 min. At
                // 23:05 endYear is 24, so the hour is set to 0 and one day is added, which gives
                // the next midnight.
                when (curHour) {
                    in 0..4 -> {
                        endYear = 5
                    }
                    in 5..11 -> {
                        endYear = 12
                    }
                    in 12..13 -> {
                        endYear = 14
                    }
                    in 14..17 -> {
                        endYear = 18
                    }
                    in 18..23 -> {
                        endYear = 24
                    }
                    else -> {
                        endYear = curHour + 1
                    }
                }

                // 计算到下一个时段起点的等待时间
                currentCalendar.set(Calendar.HOUR_OF_DAY, curHour)
                currentCalendar.set(Calendar.MINUTE, 0)
                currentCalendar.set(Calendar.SECOND, 0)
                currentCalendar.set(Calendar.MILLISECOND, 0)
                currentCalendar.set(Calendar.HOUR_OF_DAY, if (endYear == 24) 0 else endYear)
                if (endYear == 24) currentCalendar.add(Calendar.DAY_OF_MONTH, 1)
                val endTimeMillis = currentCalendar.timeInMillis
                // One-second floor. If the boundary has been reached, or the clock passes it
                // during the pass, the loop waits at least a second instead of looping again with
                // a zero or negative delay.
                greetingRefreshDelay = (endTimeMillis - System.currentTimeMillis()).coerceAtLeast(
                    1000L
                )

                // The view update is posted because this loop runs on an IO thread; mainBinding is
                // read when the posted block runs.
                MainThread.post { mainBinding.moreView.setBackgroundResource(drawableId) }
                delay(greetingRefreshDelay)
            }
        }
    }

    override fun usesEventBus(): Boolean = true

    /**
     * Binds the inflated layout and gives it the shared view model and this fragment for layout
     * expressions. It uses the view lifecycle owner so bound LiveData stops updating when the view
     * is destroyed.
     */
    override fun createAnimator(view: View): ViewBinding {
        val binding = MainFragmentBinding.bind(view)
        binding.setViewModel(getSharedViewModel())
        binding.setFragment(this)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }

    override fun getWebView(): WebView? {
        // Searches only inside overlayFrame, the container shown during a chat, and returns null
        // when no WebView is found there.
        return findChildView(mainBinding.overlayFrame, WebView::class)
    }

    /**
     * Red draws a single-color border; otherwise the border is a gradient between two brand
     * colors. Every change to the upload list resets it to the gradient (see setupKeyboardHelper).
     */
    fun applyBorderColor(isRed: Boolean) {
        val borderLayout = mainBinding.borderLayout
        if (isRed) {
            borderLayout.setBorderColor(AppUtils.getColor(CommonR.color.red))
        } else {
            borderLayout.setBorderColors(
                AppUtils.getColor(CommonR.color.brand_0_start),
                AppUtils.getColor(CommonR.color.brand_0_end)
            )
        }
    }

    /**
     * Picks recommendation items at random for the tips list and publishes them through hotItems
     * in the view model.
     */
    fun loadHotItems() {
        val hotItems = ServiceRegistry.firstOf(HomeConfigStore::class.java).getHomeRecommend()
        val randomHotItems = hotItems.toMutableList()
        randomHotItems.shuffle()

        // Three slots while tipLayout has at most two children, otherwise two. Example: with five
        // entries and three slots, the first three of the shuffled copy are shown.
        val maxCount = if (mainBinding.tipLayout.childCount <= 2) 3 else 2
        val newItems = ArrayList<RecommendVerticalAdapter.RecommendItem>()
        for (i in 0 until if (hotItems.isEmpty()) 0 else maxCount) {
            // An empty hotItems adds nothing, since the index is taken modulo its size. With fewer
            // entries than maxCount, items repeat: one entry fills all three slots.
            val item = randomHotItems[i % hotItems.size]
            newItems.add(RecommendVerticalAdapter.RecommendItem(item))
        }

        getSharedViewModel().hotItems.value = newItems
    }

    override fun getContentView(): View? {
        return mainBinding.micView
    }

    fun onSelect(tag: String) {
        // Back to the system brightness.
        activity?.window?.let { window ->
            window.attributes = window.attributes.apply { screenBrightness = -1f }
        }
    }

    /**
     * Only the end of loading is handled: it is posted to the main thread and reported to the page
     * through onLoadingChanged(false). A value of true is ignored.
     */
    override fun setLoading(isLoading: Boolean) {
        if (!isLoading) {
            MainThread.post { onLoadingChanged(false) }
        }
    }

    /**
     * Waveform frames may arrive on any thread. They are drawn on the main thread and dropped once
     * the view is gone, since mainBinding needs a live view.
     */
    override fun onAudioData(audio: ByteArray) {
        MainThread.runOnMainThread {
            if (view == null) return@runOnMainThread null
            mainBinding.waveView.setAudioData(audio)
        }
    }

    override fun onResult(text: String, isFinal: Boolean) {
        if (asrBusy.value == true) {
            MainThread.runOnMainThread {
                asrBusy.value = false
            }
            return
        }

        // Parses the recognizer's JSON on the calling thread. Only a final result with a non-empty
        // payload.result replaces the input text; partial results change nothing.
        val result: AsrResultBean? =
            JsonUtils.getGson().fromJson(text, object : TypeToken<AsrResultBean>() {}.type)
        MainThread.runOnMainThread {
            if (view == null) return@runOnMainThread null
            if (isFinal) {
                val content = result?.payload?.result
                if (!content.isNullOrEmpty()) {
                    mainBinding.inputEditText.setText(content)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(event: UserInfoUpdateEvent) {
        // Clears the quick-tool binders registered under the empty app code, then runs
        // observeLoginState again for the updated user.
        removeBinderForAppCode("")
        observeLoginState()
    }

    /**
     * Main view setup, run after the base class for each new view. It starts the greeting loop,
     * loads tips, creates and attaches the hidden answers fragment, and wires the input, quick
     * tools, attachments and ASR. It restores the saved search mode last, so every view that mode
     * toggles is already configured.
     */
    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        loginDelegate.bindFragment(this)
        startGreetingTask()
        loadHotItems()
        mainBinding.historyRecycler.itemAnimator = null
        mainBinding.cardLayout?.let {
            ViewUtils.setTopMargin(AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication), it)
        }
        asrManager.refreshAccessInfo()
        // Pending tracking flags start cleared for each new view.
        webFragmentReady = false
        voiceReady = false
        (parentFragment as? MainPageHost)?.refresh()
        val prefixUrl = ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()
        // Strips one trailing slash before appending, so both "base/" and "base" become
        // "base/answers".
        val postfixUrl =
            (if (prefixUrl.last() == '/') prefixUrl.dropLast(1) else prefixUrl) + "/answers"

        // With native input, ChatAnswersFragment is shown; otherwise a web fragment loads the
        // answers URL. Both get the "home" webview tag in their arguments.
        webFragment = if (ServiceRegistry.firstOf(AccountInfoService::class.java).isNativeInput) {
            ChatAnswersFragment().apply {
                arguments = bundleOf("webviewTag" to "home")
            }
        } else {
            ServiceRegistry.firstOf(WebNavigator::class.java)
                .createWebFragment(postfixUrl, "", false, bundleOf("webviewTag" to "home"), true)
        }
        // The answers fragment is added hidden to fl_web. Any exception is swallowed, which leaves
        // webFragment created but not attached.
        try {
            val manager = childFragmentManagerOrNull
            if (manager != null) {
                val transaction = manager.beginTransaction()
                transaction.add(R.id.fl_web, webFragment!!)
                transaction.hide(webFragment!!)
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {

        }
        // The overlay starts gone. getSessionSource, release and onRetry read its visibility to
        // tell whether a chat page is showing.
        mainBinding.overlayFrame?.let {
            ViewUtils.gone(it)
        }
        // An empty listener makes the card consume taps, so they do not reach views beneath it.
        mainBinding.cardLayout?.setOnClickListener { }
        whenKeyboardHidden { showInputBar() }

        mainBinding.emptyText.setOnTouchListener(VoiceInputTouchListener(this))
        mainBinding.inputEditText.addTextChangedListener(object : TextWatcherAdapter() {
            // Each change moves the caret to the end and sets canSend when the text has any
            // non-whitespace character. For example, "  " gives false and " a" gives true.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = mainBinding.inputEditText.text!!
                if (text.length > 0) {
                    mainBinding.inputEditText.setSelection(text.length)
                }
                getSharedViewModel().canSend.value = text.trim().length > 0
            }
        })
        // ChatInputHelper wires the input to the send view. sendQueryToAnswers later asks it
        // whether a query may be sent.
        sendButtonBinder.configureInput(mainBinding.inputEditText, mainBinding.sendView)
        mainBinding.filesRecycler?.tag = "notIntercept"
        // Quick tools are registered with filesRecycler as their list and bottomFrame as their
        // panel container. This must happen before the showQuickToolsRv call below.
        registerQuickToolsContext(
            this, mainBinding.filesRecycler, mainBinding.bottomFrame, getSharedViewModel()
        )
        observeLoginState()
        // Registers a BinderCleanupCallback holding this fragment with the account API on each
        // view setup.
        ServiceRegistry.firstOf(AccountApi::class.java).registerListener(BinderCleanupCallback(this))
        // Binds the MANUS file-type picker to app code MANUS_CHATBOT, with its panel in
        // bottomFrame and the input field as its text source.
        registerManusFileTypeContext(
            "MANUS_CHATBOT", this, this, mainBinding.bottomFrame, mainBinding.inputEditText
        )
        val modeLiveData = ModeManager.currentMode
        // Shows quick tools for the current mode's app code, or for the empty code when no mode is
        // set yet.
        showQuickToolsRv(modeLiveData.value?.appCode ?: "")

        // Any change to the upload list, including clearing it, resets the border to the gradient.
        getSharedViewModel().attachmentContract.uploadItems.observe(viewLifecycleOwner) {
            applyBorderColor(false)
        }
        attachmentDelegate.bind(
            getSharedViewModel(),
            this,
            mainBinding.inputEditText,
            mainBinding.closeView,
            mainBinding.listBinding,
            mainBinding.toolbarBinding,
            mainBinding.borderLayout,
            mainBinding.rootLayout
        )
        mainBinding.borderLayout.tag = "notIntercept"

        // The listener removes itself on the first layout pass and does nothing else.
        mainBinding.pickerLayout?.let { layout ->
            layout.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
        }

        // Stops the add-attachment button's animation and resets its rotation; switchToVoiceMode
        // and setRefreshing do the same.
        attachmentDelegate.addAttachmentView?.animate()?.cancel()
        attachmentDelegate.addAttachmentView?.rotation = 0f
        // The recognizer is one shared object that initializes itself on the first recognition.
        // Its callback is pointed at this fragment here and again in onResume, because it
        // outlives any single fragment.
        AsrContext.callback = this
        modeLiveData.observe(viewLifecycleOwner) { mode ->
            updateQuickToolVisibility(mode)
        }
        // Restores the last search mode saved by applySearchMode, defaulting to AI_SEARCH when
        // nothing was saved.
        val mode = SPUtils.getString("homeMode", "AI_SEARCH")
        applySearchMode(fromSearchModeName(mode ?: "AI_SEARCH"))
    }

    fun onModeChanged(searchMode: String) {
    }

    /**
     * Persists the mode first, then reconfigures ModeManager and the views. Only DEEP_RESEARCH and
     * AI_SEARCH change anything; any other SearchMode is just saved.
     */
    fun applySearchMode(searchMode: SearchMode) {
        SPUtils.putString("homeMode", searchMode.name)
        if (searchMode == SearchMode.DEEP_RESEARCH) {
            ViewUtils.gone(mainBinding.tipLayout)
            // Deep research clears any quick-tool search mode and selects the MANUS_CHATBOT mode
            // from config. If config has no mode with that app code, a default Mode() is used.
            ModeManager.searchMode = ""
            ModeManager.modeCodeChoice = "MANUS_CHATBOT"
            val modelLiveData = ModeManager.currentMode
            val code = "MANUS_CHATBOT"
            modelLiveData.postOrSetValue(ServiceRegistry.firstOf(HomeConfigStore::class.java).getModes()
                .firstOrNull { it.appCode == code } ?: Mode())
            onModeChanged("MANUS_CHATBOT")
            val binding = mainBinding
            ViewUtils.gone(binding.toggleSwitch)
            ViewUtils.visible(binding.closeView)
            binding.hintView.text = AppUtils.getString(CommonR.string.chat_hint)
            ViewUtils.visible(binding.actionLayout)
            ViewUtils.gone(binding.headerLayout)
            ViewUtils.gone(binding.titleView)
            ViewUtils.visible(binding.actionView)
            ViewUtils.gone(mainBinding.toggleSwitch)
            return
        }
        if (searchMode == SearchMode.AI_SEARCH) {
            ModeManager.modeCodeChoice = ""
            // This uses the hot items published before loadHotItems below refreshes them. Both a
            // non-empty list and quickToolsEnabled are needed to show the tips.
            mainBinding.tipLayout.visibility =
                if ((getSharedViewModel().hotItems.value?.size ?: 0) > 0 && quickToolsEnabled) View.VISIBLE else View.GONE
            loadHotItems()
            val text: CharSequence = mainBinding.inputEditText.text
            // With empty input the toggle switch is hidden. With text, the switch is bound so that
            // tapping it moves to DEEP_RESEARCH, and the lambda returns true.
            if (text.isEmpty()) {
                ViewUtils.gone(mainBinding.toggleSwitch)
            } else {
                ModeManager.bindSwitch(mainBinding.toggleSwitch) {
                    applySearchMode(SearchMode.DEEP_RESEARCH)
                    true
                }
            }
            val modelLiveData = ModeManager.currentMode
            val code = ""
            modelLiveData.postOrSetValue(ServiceRegistry.firstOf(HomeConfigStore::class.java).getModes()
                .firstOrNull { mode -> mode.appCode == code } ?: Mode())
            onModeChanged("")
            // The hint follows the quick tool's search mode: translation, webSummary and scholar
            // each have their own text, and anything else gets the default.
            val hintRes = when (ModeManager.searchMode) {
                "translation" -> CommonR.string.chat_hint_translate
                "webSummary" -> CommonR.string.chat_hint_web_summary
                "scholar" -> CommonR.string.chat_hint_scholar
                else -> CommonR.string.chat_hint
            }
            mainBinding.hintView.text = AppUtils.getString(hintRes)
            val currentText: CharSequence = mainBinding.inputEditText.text
            if (currentText.isNotEmpty()) {
                ModeManager.bindSwitch(mainBinding.toggleSwitch) {
                    applySearchMode(SearchMode.DEEP_RESEARCH)
                    true
                }
            }
            val binding = mainBinding
            ViewUtils.gone(binding.actionLayout)
            ViewUtils.visible(binding.headerLayout)
            ViewUtils.visible(binding.titleView)
            ViewUtils.gone(binding.actionView)
            return
        }
    }

    fun switchToVoiceMode() {
        // Logs a control hit with the common params, then switches pageMode to voice. It hides the
        // keyboard, the text field and the hint, and resets the attachment button and the loading
        // flag.
        val utMap = LinkedHashMap<String, Any?>() + TrackingEvent.buildCommonParams()
        val propsHitBuilder: UTHitBuilders.UTControlHitBuilder =
            TrackingHelper.buildControlHit(utMap, "home", "switch_voice_mode_click")
        // Each map entry is also set on the hit as a string property, so a null value becomes
        // "null".
        for (entry in utMap) {
            propsHitBuilder.setProperty(entry.key, entry.value.toString())
        }
        UTAnalytics.getInstance().defaultTracker.send(propsHitBuilder.build())
        getSharedViewModel().pageMode.value = PageMode.VOICE_MESSAGE
        mainBinding.inputEditText?.let { ViewUtils.hideKeyboard(it) }
        ViewUtils.gone(mainBinding.inputEditText)
        ViewUtils.gone(mainBinding.hintView)
        attachmentDelegate.addAttachmentView?.animate()?.cancel()
        attachmentDelegate.addAttachmentView?.rotation = 0f
        attachmentDelegate.model.attachmentContract.loadingState.value = false
    }

    /**
     * Builds the payload for the page's getInfoToAnswers handler and dispatches it. onFinish only
     * runs as the JS call's completion, so it never runs when a check below returns early.
     */
    fun sendQueryToAnswers(
        type: String, query: String, queryFrom: String, selectedSkills: List<AttachmentItem>?,
        uploads: List<UploadManusResponse>?, callback: ((JsonObject) -> Unit)?, getWebView: WebView?,
        onFinish: () -> Unit
    ) {
        // Nothing happens at all if ChatInputHelper refuses this query with these attachments.
        val allow = sendButtonBinder.canSend(query, selectedSkills)
        if (allow) {
            val connectivityManager =
                (AppHolder.getInstance() as FlowApplication).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // The network check needs an active network with Wi-Fi, cellular or Ethernet
            // transport. Without a ConnectivityManager the check is skipped and sending goes
            // ahead.
            if (connectivityManager != null) {
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork == null) {
                    ToastUtils.showToast(CommonR.string.network_not_available)
                    return
                }
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities == null ||
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                ) {
                    ToastUtils.showToast(CommonR.string.network_not_available)
                    return
                }
            }
            var sendContent = query
            val setting: Config? = ServiceRegistry.firstOf(HomeConfigStore::class.java).getConfig()
            // Trimming applies when there is no config or its trimQuerySwitch is on, and a query
            // of only whitespace is then rejected with a toast. Without trimming, the query is
            // sent as typed.
            if (setting == null || setting.trimQuerySwitch) {
                sendContent = query.trim()
                if (sendContent.length <= 0) {
                    ToastUtils.showToast(CommonR.string.chat_send_message_is_empty)
                    return
                }
            }
            val dataToSend = JsonObject()
            dataToSend.addProperty("type", type)
            // URLEncoder turns spaces into "+", so they are replaced with "%20". For example, "a
            // b&c" becomes "a+b%26c" and then "a%20b%26c".
            dataToSend.addProperty(
                "query",
                URLEncoder.encode(sendContent, "UTF-8").replace("+", "%20")
            )
            dataToSend.addProperty("appCode", ModeManager.modeCode)
            dataToSend.addProperty(
                "nativeInput",
                ServiceRegistry.firstOf(AccountInfoService::class.java).isNativeInput
            )

            // The extra provider writes into an empty object whose entries are copied into the
            // payload. JsonObject.add replaces existing keys, so the provider can override type,
            // query, appCode or nativeInput, but not queryFrom, which is added afterwards.
            val propertiesJsonObject = JsonObject()
            callback?.invoke(propertiesJsonObject)
            for ((key, value) in propertiesJsonObject.entrySet()) {
                dataToSend.add(key, value)
            }
            dataToSend.addProperty("queryFrom", queryFrom)

            // For MANUS chats, only upload responses whose fileId matches a selected attachment
            // are sent, and the key is left out when none match. Example: with uploads for ids 1
            // and 2 and only 2 selected, just the response for 2 is sent.
            if (ModeManager.modeCode == "MANUS_CHATBOT") {
                val uploadManusFileResults = uploads
                    ?.filter { response ->
                        selectedSkills?.any { it.attachment.fileId == response.fileId } == true
                    }
                    ?.takeIf { it.isNotEmpty() }

                uploadManusFileResults?.let {
                    dataToSend.add("uploadManusFileResults", JsonUtils.getGson().toJsonTree(it))
                }
            } else if (selectedSkills != null) {
                selectedSkills.filter { it.attachment.attachmentType == AttachmentType.FILE }
                    .map { it.attachment.fileId }.takeIf { it.isNotEmpty() }?.let {
                        dataToSend.add("files", JsonUtils.getGson().toJsonTree(it))
                    }
                selectedSkills.filter { it.attachment.attachmentType == AttachmentType.PHOTO }
                    .map { it.attachment.ossPath }.takeIf { it.isNotEmpty() }?.let {
                        dataToSend.add("images", JsonUtils.getGson().toJsonTree(it))
                    }
            }
            // Without a WebView the event goes out through the navigator's sendJsEvent; with one,
            // the script is evaluated in that view.
            if (getWebView == null) {
                ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent(
                    "getInfoToAnswers", dataToSend, { onFinish() }, false
                )
            } else {
                ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(
                    getWebView, "getInfoToAnswers", dataToSend, { onFinish() }, false
                )
            }

            // ShareProvider is reset right after dispatch, not when the call completes.
            ServiceRegistry.firstOf(ShareProvider::class.java).reset()
        }
    }

    /**
     * Clears the chat's app code and posts showInputBar, which does nothing while chatActive is
     * still true. Then it stops the task timer.
     */
    fun resetChatState() {
        getSharedViewModel().currentChatAppCode = ""
        MainThread.post { showInputBar() }
        taskTimerJob?.cancel()
        taskTimerJob = null
    }

    /**
     * Runs when a send completes. chatActive is set first, so any showInputBar before the chat
     * ends returns early.
     */
    fun startNewChat() {
        getSharedViewModel().chatActive.value = true
        val attachments = getSharedViewModel().attachmentContract.uploadItems
        // Clearing in place and then reassigning the same list makes LiveData notify its
        // observers, such as the border reset.
        attachments.value = attachments.value?.apply { clear() }
        getSharedViewModel().attachmentContract.uploadResponses.clear()
        mainBinding.inputEditText.setText("")
        mainBinding.inputEditText.clearFocus()
        ViewUtils.gone(mainBinding.toggleSwitch)
        resetManusOutputFormat()
        setRefreshing(true)
        hideQuickToolsRv()
        // This fragment's onShow also receives this event; it applies text or voice mode and hides
        // the keyboard.
        EventBus.getDefault().post(
            ShowChatEvent(
                true, getSharedViewModel().pageMode.value == PageMode.TEXT_MESSAGE
            )
        )
        // BonusHelper gets the host only when it is a BaseActivity, otherwise null.
        BonusHelper.checkExploreTask(activity as? BaseActivity)
    }

    /** While a held voice input would be cancelled on release. */
    val releaseToCancel = MutableLiveData(false)

    fun hideSoftKeyBoard() {
        ViewUtils.hideKeyboard(mainBinding.inputEditText)
    }

    fun showKeyboardDelayed() {
        // Waits 500 ms before focusing the input and asking for the soft keyboard.
        MainThread.postDelayed({ showSoftInputFor(mainBinding.inputEditText) }, 500L)
    }

    /**
     * Login calls are forwarded to the LoginController that setupKeyboardHelper binds to this
     * fragment.
     */
    override fun getLoginContext(): Context {
        return loginDelegate.getLoginContext()
    }

    override fun doAfterLogin(callback: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        loginDelegate.doAfterLogin(callback, cancel, isBack)
    }

    override fun BaseFragment.registerLoginAwareContext() = with(loginDelegate) { registerLoginAwareContext() }

    override fun BaseActivity.registerLoginAwareContext() = with(loginDelegate) { registerLoginAwareContext() }

    override fun getOutputFormat(): String? {
        return manusDelegate.getOutputFormat()
    }

    override fun hideQuickToolPanel() {
        quickToolsContext.hideQuickToolPanel()
    }

    override fun updateQuickToolVisibility(mode: Mode?) {
        quickToolsContext.updateQuickToolVisibility(mode)
    }

    override fun hideQuickToolsRv() {
        quickToolsContext.hideQuickToolsRv()
    }

    override fun getLayoutResId(): Int = R.layout.main_fragment

    /**
     * Despite its name, this swaps between the answers overlay (true) and the home content
     * (false). It records the choice in webShown and in webVisible, and in both cases resets the
     * attachment button.
     */
    override fun setRefreshing(refreshing: Boolean) {
        webShown = refreshing
        mainBinding.emptyLayout?.background = null
        getSharedViewModel().webVisible.value = refreshing
        val binding = mainBinding
        val homeContainer = binding.emptyLayout
        val flWeb = binding.overlayFrame
        // Showing the overlay passes the T80 dimension to the parent's setSelectedTab, and hides
        // the quick-tool list and panel before the fade.
        if (refreshing) {
            (parentFragment as? MainPageHost)?.setSelectedTab(
                AndroidUtils.getDimenPx(CommonR.dimen.T80)
            )
            hideQuickToolsRv()
            hideQuickToolPanel()
            flWeb?.let {
                ViewUtils.fadeIn(it)
            }
            homeContainer?.let {
                ViewUtils.fadeOut(it)
            }
        } else {
            (parentFragment as? MainPageHost)?.setSelectedTab(
                (android.content.res.Resources.getSystem().displayMetrics.heightPixels * 0.5).toInt()
            )
            ViewUtils.visible(binding.borderLayout)
            flWeb?.let { ViewUtils.fadeOut(it) }
            homeContainer?.let { ViewUtils.fadeIn(it) }
            // Tells the page to stop the chat with a success result. getWebView may return null
            // here.
            ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(
                getWebView(),
                "stopChat",
                JsonUtils.parseJsonObject(JsonUtils.toJson(JsCallResult(true, null))),
                { },
                false
            )
            // onShow also receives this event and clears the input and attachments and resets chat
            // state. After that, quick tools and the current mode are restored.
            EventBus.getDefault().post(ShowChatEvent(false, true))
            initQuickTool()
            ModeManager.currentMode.value = ModeManager.findMode()
            mainBinding.bottomLayout?.let {
                ViewUtils.visible(it)
            }
        }
        attachmentDelegate.addAttachmentView?.animate()?.cancel()
        attachmentDelegate.addAttachmentView?.rotation = 0f
        attachmentDelegate.model.attachmentContract.loadingState.value = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturnSessionId(event: SessionIdEvent) {
        val sessionId = event.sessionId
        if (webFragmentReady) {
            webFragmentReady = false
            val utMap = mapOf(
                "sessionId" to sessionId,
                "appCode" to ModeManager.findMode().appCode,
                "type" to "text"
            ) + TrackingEvent.buildCommonParams()
            JSONObject(utMap)
            val propsHitBuilder = UTHitBuilders.UTCustomHitBuilder("home_msg_send_success")
            for (entry in utMap) {
                propsHitBuilder.setProperty(entry.key, entry.value.toString())
            }

            // 构建并发送trackEvent
            UTAnalytics.getInstance().defaultTracker.send(propsHitBuilder.build())
            return
        }
        if (voiceReady) {
            voiceReady = false
            val utMap = mapOf(
                "sessionId" to sessionId,
                "appCode" to ModeManager.findMode().appCode,
                "type" to "voice"
            ) + TrackingEvent.buildCommonParams()
            JSONObject(utMap)
            val propsHitBuilder = UTHitBuilders.UTCustomHitBuilder("home_msg_send_success")
            for (entry in utMap) {
                propsHitBuilder.setProperty(entry.key, entry.value.toString())
            }
            UTAnalytics.getInstance().defaultTracker.send(propsHitBuilder.build())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatStopped(event: ChatStatusEvent) {
        // Ignored unless this fragment's activity is on top, so an instance in a covered activity
        // does not react.
        if (ActivityStack.getTopActivity() != activity) return
        val status = event.status
        if (status == "stop") {
            getSharedViewModel().chatActive.value = false
            // The value of getChannelType is compared with the configured rating.answerNum, which
            // is 20 when config or rating is missing. At or above it, shareFile("0", host) is
            // called for a BaseActivity host.
            val userEvaluateInterval: Int =
                ServiceRegistry.firstOf(ShareProvider::class.java).getChannelType()
            val config: Config? = ServiceRegistry.firstOf(HomeConfigStore::class.java).getConfig()
            val answerNum = config?.rating?.answerNum ?: 20
            if (userEvaluateInterval >= answerNum) {
                val host = activity as? BaseActivity
                if (host != null) {
                    ServiceRegistry.firstOf(ShareProvider::class.java).shareFile("0", host)
                }
            }
            resetChatState()
        } else if (status == "loading") {
            // On loading, the query origin is cleared and the timer restarts for non-MANUS chats.
            // The hint then replaces the text field while the chat is active. Any other status is
            // ignored.
            getSharedViewModel().queryFrom = ""
            if (getSharedViewModel().currentChatAppCode != "MANUS_CHATBOT") {
                taskTimerJob?.cancel()
                taskStartTime = System.currentTimeMillis()
                taskTimerJob =
                    CoroutineScope(Dispatchers.IO).launch {
                        while (isActive) {
                            delay(1000)
                        }
                    }
            }
            getSharedViewModel().chatActive.value = true
            ViewUtils.gone(mainBinding.inputEditText)
            ViewUtils.visible(mainBinding.hintView)
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowChatEvent) {
        val show = event.show
        getSharedViewModel().chatActive.value = show

        if (!show) {
            (mainBinding.inputEditText as TextView?)?.setText("")
            val attachments = getSharedViewModel().attachmentContract.uploadItems
            attachments.value = attachments.value?.apply { clear() }
            resetChatState()
        }

        if (getSharedViewModel().pageMode.value == PageMode.VOICE_MESSAGE) {
            switchToVoiceMode()
        } else {
            getSharedViewModel().pageMode.value = PageMode.TEXT_MESSAGE
            ViewUtils.gone(mainBinding.inputEditText)
            ViewUtils.visible(mainBinding.hintView)
        }

        mainBinding.inputEditText?.let { ViewUtils.hideKeyboard(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopContainerVisibilityUpdate(event: TopContainerVisibilityEvent) {
        // A hidden top container shifts dimFrame up by 60 dp and the files list up by 55 dp; a
        // visible one puts both back at 0.
        if (event.visible) {
            mainBinding.dimFrame.translationY = 0f
            mainBinding.filesRecycler.translationY = 0f
        } else {
            mainBinding.dimFrame.translationY = -AndroidUtils.dpIntToPx(60).toFloat()
            mainBinding.filesRecycler.translationY = -AndroidUtils.dpIntToPx(55).toFloat()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageSent(event: MessageSentEvent) {
        // Only sends from a recommendation clear the stored upload responses and the MANUS output
        // format.
        if (event.from == MessageSentFrom.Recommendation) {
            getSharedViewModel().attachmentContract.uploadResponses.clear()
            resetManusOutputFormat()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateInputStatus(event: UpdateInputStatusEvent) {
        ModeManager.currentMode.value = ModeManager.findMode()
        mainBinding.bottomLayout?.let {
            ViewUtils.visible(it)
        }
        (mainBinding.hintView as TextView?)?.hint = AppUtils.getString(CommonR.string.chat_hint)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetInputContentEvent(event: InputTextEvent) {
        val inputContentBean = event.content
        mainBinding.inputEditText.setText(inputContentBean.text ?: "")
        showInputBar()
        val attachments = getSharedViewModel().attachmentContract.uploadItems
        attachments.value = attachments.value?.apply { clear() }

        getSharedViewModel().queryFrom = "editQuery"

        inputContentBean.images?.forEach { image ->
            attachmentDelegate.handleAttachment(
                RemoteImageAttachment(image.url, image.ossPath)
            )
        }

        inputContentBean.files?.forEach { file ->
            val fileInfo = FileInfo(file.fileName, file.fileSize, file.fileType)
            attachmentDelegate.handleAttachment(
                RemoteFileAttachment("", file.fileId, file.ossPath, fileInfo)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetCurrentChatAppCodeEvent(event: SetCurrentChatAppCodeEvent) {
        this.getSharedViewModel().currentChatAppCode = event.appCode ?: ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuickToolCloseClickEvent(event: QuickToolCloseClickEvent) {
        val mode = ModeManager.currentMode.value
        if (mode?.appCode != "") {
            if (ModeManager.currentMode.value?.appCode != "SEARCH_CHATBOT") {
                return
            }
        }
        if (ModeManager.searchMode.length == 0 && quickToolsEnabled) {
            ViewUtils.visible(mainBinding.tipLayout)
        } else {
            ViewUtils.gone(mainBinding.tipLayout)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuickToolClickEvent(event: QuickToolClickEvent) {
        // Picking a quick tool resets the MANUS output format; picking MANUS clears the quick-tool
        // search mode.
        when (event.type) {
            QuickToolClickEvent.Type.QuickTool -> {
                resetManusOutputFormat()
            }

            QuickToolClickEvent.Type.Manus -> {
                ModeManager.searchMode = ""
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateQuickToolsVisibilityEvent(event: UpdateQuickToolsVisibilityEvent) {
        // Any throwable, such as one from reaching mainBinding without a view, is ignored and the
        // event is dropped.
        try {
            mainBinding.filesRecycler.isVisible = event.visible
        } catch (e: Throwable) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInputBarVisibilityChangeEvent(event: InputBarVisibilityEvent) {
        // Same guard as above: without a usable binding, the visibility change is dropped.
        try {
            mainBinding.borderLayout.isVisible = event.visible
        } catch (e: Throwable) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileUploadIntentionClickEvent(event: FileUploadIntentionClickEvent) {
        // Searches the whole fragment view; if it finds nothing, sendQueryToAnswers takes the
        // sendJsEvent path.
        val webView = findChildView(view, WebView::class)
        webFragmentReady = true
        ensureAppCode()
        val source = getSessionSource()
        val queryFrom = getSharedViewModel().queryFrom
        val attachments = getSharedViewModel().attachmentContract.uploadItems.value
        val uploads = getSharedViewModel().attachmentContract.uploadResponses.values.toList()
        val extra = quickToolsContext.provideQuickToolsExtra()
        sendQueryToAnswers(source, event.content, queryFrom, attachments, uploads, extra, webView) {
            startNewChat()
        }
    }

    /**
     * Restarts the greeting loop so the background and wait are recomputed after a pause, reports
     * the page as "home", and points the shared recognizer at this fragment again.
     */
    override fun onResume() {
        super.onResume()
        startGreetingTask()
        val pageName = "home"
        UTAnalytics.getInstance().defaultTracker.apply {
            pageAppearDonotSkip(activity)
            updatePageName(activity, pageName)
        }
        AsrContext.callback = this
    }

    override fun onPause() {
        super.onPause()
        // Ends the page view that onResume opened with the analytics tracker.
        UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        greetingJob?.cancel()
        greetingJob = null
        // The shared recognizer must not keep this fragment once it is destroyed.
        if (AsrContext.callback === this) AsrContext.callback = null
    }

    override fun usesKeyboardHelper(): Boolean {
        return true
    }

    fun onDismiss(tag: String) {
    }

    /**
     * Tells the page whether the keyboard is showing, with the T30 dimension converted to dp as
     * margin. It uses the WebView found in this view if there is one, otherwise sendJsEvent.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        val successEvent = JsonObject()
        successEvent.addProperty("show", isLoading)
        successEvent.addProperty(
            "margin",
            AndroidUtils.pxToDp(AndroidUtils.getDimenPx(CommonR.dimen.T30).toFloat())
        )

        val webView = findChildView(view, WebView::class)
        if (webView != null) {
            ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(
                webView, "onKeyboardShow", successEvent, { }, false
            )
        } else {
            ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent(
                "onKeyboardShow", successEvent, { }, false
            )
        }
    }

    /**
     * Closes the answers overlay if it is visible, then shows quick tools when the mode's app code
     * is empty or NET_DEEPSEEK.
     */
    override fun release() {
        val flWeb: View? = mainBinding.overlayFrame
        if (flWeb != null && flWeb.visibility == View.VISIBLE) {
            setRefreshing(false)
        }
        val mode = ModeManager.findMode()
        if (mode.appCode.isEmpty() || mode.appCode == "NET_DEEPSEEK") {
            showQuickToolsRv()
        }
    }

    /**
     * Returns "history" while the overlay is visible and "new" otherwise, including when the
     * binding cannot be read.
     */
    fun getSessionSource(): String {
        var source = "new"
        try {
            val flWeb: View = mainBinding.overlayFrame
            if (flWeb.visibility == View.VISIBLE) {
                source = "history"
            }
        } catch (e: Exception) {
        }
        return source
    }

    override fun provideQuickToolsExtra(): ((JsonObject) -> Unit)? {
        return quickToolsContext.provideQuickToolsExtra()
    }

    override fun setExtraProvider(provider: ((JsonObject) -> Unit)?) {
        quickToolsContext.setExtraProvider(provider)
    }

    override fun getSharedViewModel(): QuickToolsViewModel = sharedViewModel

    override fun registerDismissEvent(key: Class<*>, onDismiss: (() -> Any?)?) {
        quickToolsContext.registerDismissEvent(key, onDismiss)
    }

    override fun registerQuickToolClickEvent(
        toolType: Class<out Unique>,
        onClick: ((Unique) -> Any?)?
    ) {
        quickToolsContext.registerQuickToolClickEvent(
            toolType, onClick
        )
    }

    /**
     * Keeps an app code already set by SetCurrentChatAppCodeEvent; only an empty one is replaced
     * with ModeManager.modeCode.
     */
    fun ensureAppCode() {
        if (getSharedViewModel().currentChatAppCode.length == 0) {
            getSharedViewModel().currentChatAppCode = ModeManager.modeCode
        }
    }

    /**
     * Does nothing during an active chat. Otherwise it shows the field in place of the hint and
     * asks for the soft keyboard.
     */
    fun showInputBar() {
        if (getSharedViewModel().chatActive.value == true) {
            return
        }
        ViewUtils.visible(mainBinding.inputEditText)
        ViewUtils.gone(mainBinding.hintView)
        showSoftInputFor(mainBinding.inputEditText)
    }

    /** 根据原生输入配置的变化刷新页面 */
    @Suppress("UNCHECKED_CAST")
    fun observeLoginState() {
        // Calls onReady with this fragment, an empty callback and true.
        ServiceRegistry.firstOf(AccountInfoService::class.java).onReady(this, { }, true)
    }

    override fun initQuickTool() {
        quickToolsContext.initQuickTool()
    }

    override fun registerQuickToolsContext(
        fragment: BaseFragment,
        quickToolsRv: RecyclerView,
        quickToolPanelContainer: ViewGroup,
        quickToolsModel: QuickToolsContract.IModel
    ) {
        quickToolsContext.registerQuickToolsContext(
            fragment,
            quickToolsRv,
            quickToolPanelContainer,
            quickToolsModel
        )
    }

    override fun showQuickToolPanel() {
        quickToolsContext.showQuickToolPanel()
    }

    override fun showQuickToolsRv() {
        quickToolsContext.showQuickToolsRv()
    }

    override fun showQuickToolsRv(appCode: String) {
        quickToolsContext.showQuickToolsRv(appCode)
    }

    /**
     * Back handling: inside the overlay, the page is asked to go back. When this is the only
     * activity, the task moves to the background instead of finishing. Otherwise this fragment is
     * closed.
     */
    override fun onRetry() {
        val flWeb: View? = mainBinding.overlayFrame
        if (flWeb != null && flWeb.visibility == View.VISIBLE) {
            val webView = findChildView(view, WebView::class)
            ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(
                webView, "goBackPage", JsonObject(), { }, false
            )
        } else if (ActivityStack.hasSingleActivity()) {
            requireActivity().moveTaskToBack(true)
        } else {
            FragmentUtils.close(this)
        }
    }

    override fun onManusOutputCloseClick() {
        manusDelegate.onManusOutputCloseClick()
    }

    /**
     * onOutputClick is handled by the translate tool only.
     */
    override fun onOutputClick() {
        translateDelegate.onOutputClick()
    }

    override fun onWsCloseClick() {
        webSummaryDelegate.onWsCloseClick()
    }

    override fun onTransCloseClick() {
        translateDelegate.onTransCloseClick()
    }

    override fun onScholarCloseClick() {
        scholarDelegate.onScholarCloseClick()
    }

    /**
     * The register methods below pass their arguments unchanged to the delegate for that tool. The
     * web summary, scholar and translate variants also take the input field.
     */
    override fun registerManusFileTypeContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        quickToolsPanelContainer: ViewGroup,
        chatInput: EditText
    ) {
        manusDelegate.registerManusFileTypeContext(
            bindAppCode,
            quickToolsDelegate, fragment, quickToolsPanelContainer, chatInput
        )
    }

    override fun getAdapter(): MultiTypeAdapter = attachmentDelegate.getAdapter()

    override fun resetManusOutputFormat() {
        manusDelegate.resetManusOutputFormat()
    }

    override fun resetSelectedTool() {
        quickToolsContext.resetSelectedTool()
    }

    override fun registerWebSummaryContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText
    ) {
        webSummaryDelegate.registerWebSummaryContext(
            bindAppCode,
            quickToolsDelegate, fragment, container, chatInputEt
        )
    }

    override fun registerScholarContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText
    ) {
        scholarDelegate.registerScholarContext(
            bindAppCode, quickToolsDelegate, fragment, container, chatInputEt
        )
    }

    override fun registerTranslateContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText
    ) {
        translateDelegate.registerTranslateContext(
            bindAppCode, quickToolsDelegate, fragment, container, chatInputEt
        )
    }

    override fun registerSetExtraEvent(key: Class<*>, onExtra: (() -> Any?)?) {
        quickToolsContext.registerSetExtraEvent(key, onExtra)
    }

    override fun registerConfigContext(
        bindAppCode: String,
        config: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText,
        onShow: (() -> Unit)?,
        onHide: (() -> Unit)?,
    ) {
        quickToolsContext.registerConfigContext(
            bindAppCode,
            config,
            quickToolsDelegate,
            fragment,
            container,
            chatInputEt,
            onShow,
            onHide
        )
    }

    override fun registerCLIContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup
    ) {
        cliDelegate.registerCLIContext(bindAppCode, quickToolsDelegate, fragment, container)
    }

    override fun registerBUILDERContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup
    ) {
        builderDelegate.registerBUILDERContext(bindAppCode, quickToolsDelegate, fragment, container)
    }

    override fun registerPhoneContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup
    ) {
        phoneDelegate.registerPhoneContext(bindAppCode, quickToolsDelegate, fragment, container)
    }

    /**
     * Binder registration and removal are handed to QuickToolsContext, which applies them to the
     * quick-tools adapter.
     */
    override fun registerBinder(item: Unique, register: (MultiTypeAdapter) -> Any?) {
        quickToolsContext.registerBinder(item, register)
    }

    override fun registerBinder(appCode: String, item: Unique, result: Boolean, register: (MultiTypeAdapter) -> Any?) {
        quickToolsContext.registerBinder(appCode, item, result, register)
    }

    override fun registerQuickToolsBinder() {
        quickToolsContext.registerQuickToolsBinder()
    }

    override fun removeBinder(appCode: String, item: Unique) {
        quickToolsContext.removeBinder(appCode, item)
    }

    override fun removeBinder(item: Unique) {
        quickToolsContext.removeBinder(item)
    }

    override fun removeAllBinders() {
        quickToolsContext.removeAllBinders()
    }

    override fun removeBinderForAppCode(appCode: String) {
        quickToolsContext.removeBinderForAppCode(appCode)
    }

    override fun startLogin(
        useSlideAnimation: Boolean,
        onSuccess: ((LoginData?) -> Unit)?,
        onFailure: ((Int) -> Unit)?
    ) {
        // Starts login through LoginController, which reports the outcome to the given success and
        // failure callbacks.
        loginDelegate.startLogin(useSlideAnimation, onSuccess, onFailure)
    }
}
