/*
 * Hosts the home chat input, which takes text from the text box, hot-input chips, suggestion items
 * and recognized speech and sends it through the parent fragment's WebView. Each send goes through
 * sendContent to ChatInputDelegate, and its success callback runs postSendMessage, which resets
 * the input, tells the parent and posts a SendMessageEvent on EventBus. HomeMainInputViewModel
 * holds the shared state (attachments, suggestions, page mode), while asrText and
 * clearAsrTextOnNext carry speech text between ASR callbacks. createBinding must run before
 * initViews, which stops ASR; onHiddenChanged starts or restarts it each time the fragment is
 * shown.
 */
package cn.pelrodor.ai.home.impl.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding

import asr.AsrResult

import attachment.Attachment

import cn.pelrodor.ai.account.api.AccountService
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.SoftInputRunnable
import cn.pelrodor.ai.common.util.UiThreadUtils
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.common.util.fromJson
import cn.pelrodor.ai.common.util.updateSelf
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.asr.AsrContext
import cn.pelrodor.ai.home.impl.asr.AsrListener
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentContract
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate
import cn.pelrodor.ai.home.impl.ui.input.ChatInputContract
import cn.pelrodor.ai.home.impl.ui.input.ChatInputDelegate
import cn.pelrodor.ai.home.impl.viewmodel.HomeMainInputViewModel

import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.internal.TextWatcherAdapter

import config.ConfigService

import databinding.MainInputFragmentBinding

import decoration.HotInputItemDecoration

import drawable.InputBackgroundDrawable

import event.LoginStatusChangedEvent
import event.SendMessageEvent
import event.SwitchModeEvent

import host.HotInputProvider
import host.InputPage

import hot.HotInputAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import phone.PhoneService

import app.registry.ServiceRegistry

import search.HotSearchService

import suggestion.AgentItemBinder
import suggestion.SuggestionItemBinder

import webview.WebViewHost

/**
 * Most ASR listener callbacks are empty; only recognized text and audio bytes are handled, and the
 * parent fragment is expected to be a WebViewHost and, optionally, a HotInputProvider.
 */
class MainInputFragment : BaseFragment(), InputPage, ChatInputContract, AttachmentContract, AsrListener {

    private var adapter: HotInputAdapter? = null
    /**
     * Performs the actual sending for every path and is tied to the text box and send icon in
     * initViews.
     */
    private val contentManager = ChatInputDelegate()
    /**
     * Owns the attachment and hint adapters returned below; it is bound to the view model and
     * panel views at the end of initViews.
     */
    private val attachmentPanelDelegate = AttachmentPanelViewDelegate()
    /**
     * This is the AsrContext object itself, so the AsrContext.isInitialized check in
     * onHiddenChanged reads the same state.
     */
    private val asrContext = AsrContext

    /**
     * While its value is true, handleAsrResult returns before parsing the result, so no speech
     * text is collected or sent.
     */
    private val asrResultRealTimeFinalInputDone = MutableLiveData(false)
    private val asrResultUpdatePartial = MutableLiveData(false)

    // Clears the recognized text when the next ASR result arrives
    private var clearAsrTextOnNext = true
    /**
     * Text of the sentence currently being recognized; handleAsrResult reads it as the sentence to
     * send when a finished result arrives.
     */
    private val asrText = MutableLiveData("")

    // Flag to label where this input fragment will be with
    private var inputSourceType = "source_input"

    /**
     * Constant true, reported by usesHomeLayoutFlag.
     */
    private val isTextOnly: Boolean = true

    override val viewModel: HomeMainInputViewModel by viewModels()

    private val agentAdapter by lazy {
        val adapter = MultiTypeAdapter()
        adapter.setHasStableIds(true)
        adapter.register(AgentItemBinder.Item::class.java, AgentItemBinder({ _: AgentItemBinder.Item -> }, 0))
        adapter
    }

    /**
     * A suggestion tap sends the item text with the current attachments only when the parent is a
     * WebViewHost with a non-null WebView; otherwise the tap does nothing.
     */
    private val suggestionAdapter by lazy {
        val adapter = MultiTypeAdapter()
        adapter.setHasStableIds(true)
        adapter.register(SuggestionItemBinder.Item::class.java, SuggestionItemBinder { item ->
            (parentFragment as? WebViewHost)?.webView?.let { webView ->
                sendContent("new", item.text, viewModel.inputState.attachments.value, webView) {
                    postSendMessage()
                }
            }
        })
        adapter
    }

    override fun getAttachmentAdapter(): MultiTypeAdapter = attachmentPanelDelegate.getAttachmentAdapter()
    override fun getHintAdapter(): MultiTypeAdapter = attachmentPanelDelegate.getHintAdapter()

    /**
     * Valid only while the view exists, since it casts the base class's stored binding created in
     * createBinding.
     */
    val binding: MainInputFragmentBinding
        get() = getViewBinding() as MainInputFragmentBinding

    /**
     * Audio bytes may arrive on a recognizer thread, so the wave view update is posted to the UI
     * thread.
     */
    override fun handleAudioBytes(audioBytes: ByteArray) {
        UiThreadUtils.runOnUiThread { binding.voiceWaveView.setAudioData(audioBytes) }
    }

    override fun setInputSource(s: String) {
        inputSourceType = s
    }

    override fun usesHomeLayoutFlag(): Boolean = isTextOnly

    override fun onAsrStart() {}

    override fun onAsrPause() {}

    override fun onAsrResume() {}

    override fun onAsrVolume(volumePercent: Boolean) {}

    override fun onAsrStop() {}

    override fun onAsrCancel() {}

    /**
     * The JSON is parsed on the calling thread and the rest runs on the UI thread. On a finished
     * result, the sentence sent is read from asrText before the last line passes this result's own
     * text to it, and an empty sentence sends nothing. Setting clearAsrTextOnNext to true makes
     * the next result begin by passing an empty string to asrText, while unfinished results keep
     * it false. Unlike the suggestion path, the WebView may be null here and no attachments are
     * passed.
     */
    override fun handleAsrResult(result: String?, isFinished: Boolean) {
        if (asrResultRealTimeFinalInputDone.value == true) {
            UiThreadUtils.runOnUiThread {
                asrText.j("")
            }
            return
        }

        val data = fromJson<AsrResult>(result)
        UiThreadUtils.runOnUiThread {
            if (clearAsrTextOnNext) {
                asrText.j("")
            }

            if (isFinished) {
                clearAsrTextOnNext = true
                val realTimeOneSentence = asrText.value ?: ""
                if (realTimeOneSentence.isNotEmpty()) {
                    val webView = (parentFragment as? WebViewHost)?.webView
                    sendContent("new", realTimeOneSentence, null, webView) {
                        postSendMessage()
                    }
                }
            } else {
                clearAsrTextOnNext = false
            }
            asrText.j(data?.data?.text ?: "")
        }
    }

    override fun onAsrIconBound(imageView: ImageView) {}

    override fun getLayoutId() = R.layout.main_input_fragment

    @Suppress("UNCHECKED_CAST")
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // ASR is stopped whenever the view is built; onHiddenChanged starts or restarts it when
        // the fragment is shown.
        asrContext.stop()

        val imeAnimatorEraseHistory = binding.inputRv
        // A null item animator turns off change animations on the input list.
        imeAnimatorEraseHistory.itemAnimator = null
        binding.maskView.setOnTouchListener(MaskTouchListener(this))

        // Chip taps send the chip text directly; hot-search taps go to HotSearchService with the
        // "hot" source, but only when the host activity is a BaseActivity.
        adapter = HotInputAdapter(
            onInputClick = { content ->
                val webView = (parentFragment as? WebViewHost)?.webView
                sendText(content, webView) {
                    postSendMessage()
                }
            },
            onHotClick = { q ->
                (activity as? BaseActivity)?.let {
                    ServiceRegistry.firstOf(HotSearchService::class.java).search(q, "hot", it)
                }
            }
        )

        (parentFragment as? HotInputProvider)?.getHotInputList()?.let { hotInputList ->
            if (hotInputList.value != null) {
                // TODO duplication is possible
                ViewUtils.visible(binding.hotInputRv)
                (hotInputList.value as? List<*>)?.let {
                    // A list that is already loaded is copied in at once; otherwise the observer
                    // below fills the adapter when the list arrives.
                    adapter?.items?.addAll(it as List<String>)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // The observer is tied to the view lifecycle, and each emission appends to the
                // adapter's items.
                hotInputList.observe(viewLifecycleOwner) { list ->
                    ViewUtils.visible(binding.hotInputRv)
                    (list as? List<*>)?.let { adapter?.items?.addAll(it as List<String>) }
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        binding.hotInputRv.run {
            // The qualified name is needed because inside run the bare adapter refers to the
            // RecyclerView's own property.
            adapter = this@MainInputFragment.adapter
            layoutManager = FlexboxLayoutManager(activity)
            addItemDecoration(HotInputItemDecoration())
        }
        binding.inputContainer.background = InputBackgroundDrawable()

        // Sending is enabled only while the trimmed input is not empty
        binding.chatInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Reads the text box rather than s and trims it, so text made only of whitespace
                // counts as no input.
                viewModel.hasInput.j(binding.chatInput.text.trim().isNotEmpty())
            }
        })

        // Keyboard input command detection
        binding.chatInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val updatedSeq = s.toString()
                // The trimmed text is passed on only while cursingWithAt is not true.
                if (viewModel.cursingWithAt.value != true) {
                    viewModel.cursingWithAtAt(updatedSeq.trim())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The first hint comes from the saved "isModeSlow" flag; later changes arrive through
        // SwitchModeEvent.
        updateHint(SPUtils.getBoolean("isModeSlow"))
        viewModel.loadData()
        // Wiring happens here, not earlier, because it needs the binding's views.
        contentManager.registerChatInput(binding.chatInput, binding.sendMessageIv)
        attachmentPanelDelegate.bind(
            viewModel,
            this,
            binding.chatInput,
            binding.addAttachmentIv,
            binding.attachmentTypeContainer,
            binding.attachmentPanel
        )
    }

    /**
     * Puts the view model and this fragment into the layout's binding variables, and sets the view
     * lifecycle owner so LiveData-bound views update.
     */
    override fun createBinding(view: View): ViewBinding {
        return MainInputFragmentBinding.bind(view).apply {
            viewModel = this@MainInputFragment.viewModel
            fragment = this@MainInputFragment
            lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * Sends the raw text, untrimmed, together with the current attachments.
     */
    fun onSendClick() {
        val content = binding.chatInput.text.toString()
        val webView = (parentFragment as? WebViewHost)?.webView
        sendContent("new", content, viewModel.inputState.attachments.value, webView) {
            postSendMessage()
        }
    }

    /**
     * The SendMessageEvent compares pageMode with TEXT_MESSAGE before the last line passes that
     * mode to pageMode, so its second flag tells whether the page was already in text mode.
     */
    private fun postSendMessage() {
        viewModel.inputState.attachments.updateSelf { clear() }
        binding.chatInput.setText("")
        binding.chatInput.clearFocus()
        viewModel.suggestions.j(emptyList())
        (parentFragment as? WebViewHost)?.onMessageSent(true)
        val mode = PageMode.TEXT_MESSAGE
        EventBus.getDefault().f(SendMessageEvent(true, viewModel.pageMode.value == mode))
        viewModel.pageMode.j(mode)
    }

    /**
     * Returns at once if the fragment is not added. After the login check succeeds, the phone page
     * opens 1000 ms later, and activity is read again then, so a fragment that has lost its
     * activity opens nothing. The failure and cancel callbacks are empty.
     */
    fun openPhone() {
        if (!isAdded) return
        (activity as? BaseActivity)?.let {
            ServiceRegistry.firstOf(AccountService::class.java).checkLogin(it, { _: String ->
                UiThreadUtils.mainHandler.postDelayed({
                    activity?.let { act ->
                        ServiceRegistry.firstOf(PhoneService::class.java).open(act, 0)
                    }
                }, 1000L)
            }, { _: Int -> }, {})
        }
    }

    /**
     * Hides the keyboard first. With defaultPage true the same reset of attachments, text,
     * suggestion job and suggestions plus switchMode(1, "") is posted 100 ms later; otherwise it
     * runs at once.
     */
    fun switchInputPage(defaultPage: Boolean) {
        binding.chatInput?.let { ViewUtils.hideSoftInput(it) }
        if (defaultPage) {
            UiThreadUtils.mainHandler.postDelayed({
                viewModel.inputState.attachments.updateSelf { clear() }
                binding.chatInput.text.clear()
                viewModel.suggestionJob?.cancel()
                viewModel.suggestions.j(emptyList())
                (parentFragment as? WebViewHost)?.switchMode(1, "")
            }, 100L)
        } else {
            viewModel.inputState.attachments.updateSelf { clear() }
            binding.chatInput.text.clear()
            viewModel.suggestionJob?.cancel()
            viewModel.suggestions.j(emptyList())
            (parentFragment as? WebViewHost)?.switchMode(1, "")
        }
    }

    /**
     * The DeepSeek hint is used only in slow mode when ConfigService does not report DeepSeek as
     * disabled; if getDeepSeek returns null, the hint is null.
     */
    fun updateHint(isSlowModel: Boolean) {
        binding.chatInput?.let {
            it.hint =
                if (isSlowModel && !ServiceRegistry.firstOf(ConfigService::class.java).isDeepSeekDisabled()) {
                    ServiceRegistry.firstOf(ConfigService::class.java).getDeepSeek()?.hint
                } else {
                    getString(cn.pelrodor.ai.common.util.R.string.chat_hint)
                }
        }
    }

    /**
     * Delegates every send to contentManager with the given text, attachments, WebView and success
     * callback.
     */
    override fun sendContent(
        modeHistory: String?, content: String, list: List<Attachment>?,
        webView: WebView?, successCallback: () -> Unit
    ) = contentManager.sendContent("new", content, list, webView, successCallback)

    /**
     * Acts only when the fragment becomes visible. Voice input hides the keyboard and the
     * attachment panel and enters voice mode. "source_add" hides the keyboard, opens the panel and
     * leaves pageMode as it is. Any other source enters text mode and, unless the hot-input guide
     * is flagged never to show, focuses the box and posts the keyboard runnable after 10 ms.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (!AsrContext.isInitialized) {
                asrContext.init(requireContext(), this)
            } else {
                asrContext.restart()
            }
            if (inputSourceType == "source_voice_input") {
                ViewUtils.hideSoftInput(binding.chatInput)
                viewModel.inputState.attachmentPanelVisible.j(false)
                viewModel.pageMode.j(PageMode.VOICE_MESSAGE)
            } else if (inputSourceType == "source_add") {
                ViewUtils.hideSoftInput(binding.chatInput)
                viewModel.inputState.attachmentPanelVisible.j(true)
            } else {
                val isHotGuideNeverShow = SPUtils.getBoolean("isHotGuideNeverShow")
                if (!isHotGuideNeverShow) {
                    val inputView = binding.chatInput
                    val context = inputView.context?.applicationContext
                    context?.let {
                        inputView.requestFocus()
                        inputView.postDelayed(SoftInputRunnable(it, 0, inputView), 10L)
                    }
                }
                viewModel.inputState.attachmentPanelVisible.j(false)
                viewModel.pageMode.j(PageMode.TEXT_MESSAGE)
            }
        }
    }

    /**
     * Runs on the main thread and refreshes the attachment panel when the login state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onLoginStatusChangedEvent(event: LoginStatusChangedEvent) {
        attachmentPanelDelegate.refresh()
    }

    /**
     * Runs on the main thread and keeps the hint in step with the slow-mode switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onSwitchMode(event: SwitchModeEvent) {
        updateHint(event.isSlowMode)
    }

    /**
     * A reset runs the same clearing as switchInputPage, without the 100 ms delay.
     */
    override fun onResetRequested() {
        switchInputPage(false)
    }

}
