/*
 * Hosts the native input bar for a chat page whose answers are shown by a web fragment, and relays
 * typed, attached and spoken questions to it. On setup it resets speech recognition, mounts the
 * web fragment for the answers path, and wires two text watchers and the input and attachment
 * delegates to the shared view model. Every send goes through sendMessage to the input delegate,
 * and on success postSendMessage clears the text, attachments and pending files and returns to
 * text mode. The view model's requesting flag blocks new sends while an answer is in progress; it
 * is raised on send and changed by bus events for chat state and answer display. Speech results
 * arrive through the recognition callbacks, are parsed from JSON and shown live, and the final
 * result is sent as a message.
 */
package cn.pelrodor.ai.home.impl.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import agent.AgentViewBinder
import asrmodel.AsrResponse
import attachmentmodel.Attachment
import cn.pelrodor.ai.account.api.AccountService
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.MainThreadUtils
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.common.util.gson
import cn.pelrodor.ai.common.util.showToast
import cn.pelrodor.ai.common.util.updateSelf
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.asr.AsrContext
import cn.pelrodor.ai.home.impl.asr.AsrCallback
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentCallback
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate
import cn.pelrodor.ai.home.impl.ui.input.ChatInputCallback
import cn.pelrodor.ai.home.impl.ui.input.ChatInputDelegate
import cn.pelrodor.ai.home.impl.viewmodel.AnswerPageInputViewModel
import com.google.android.material.internal.TextWatcherAdapter
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.drakeet.multitype.MultiTypeAdapter
import events.AnswerShowEvent
import events.ChatStateEvent
import events.LoginStatusChangedEvent
import events.SwitchModeEvent
import homebinding.FragmentMainChatBinding
import login.LoginService
import modelconfig.ModelConfigService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.registry.ServiceRegistry
import webchat.ChatCallback
import webchat.WebHostActivity
import webhost.WebHostFragment
import webservice.WebViewService

class MainChatFragment : BaseFragment(), ChatCallback, ChatInputCallback, AttachmentCallback, AsrCallback {

  val binding: FragmentMainChatBinding
    get() = getViewBinding() as FragmentMainChatBinding

  val inputDelegate = ChatInputDelegate()
  val attachmentDelegate = AttachmentPanelViewDelegate()

  /**
   * Refers to AsrContext directly rather than building an instance, so every call in this class,
   * including the nested actions, goes through that one shared object.
   */
  val asrContext = AsrContext

  override val viewModel: AnswerPageInputViewModel by viewModels()

  /**
   * Fixed at true, so isEnabled always reports true.
   */
  private val enabled = true

  override fun getLayoutId(): Int {
    return R.layout.main_chat_fragment
  }

  override fun isEnabled(): Boolean {
    return enabled
  }

  override fun createBinding(view: View): ViewBinding {
    val binding = FragmentMainChatBinding.bind(view)
    binding.setViewModel(viewModel)
    binding.setHandler(this)
    // Using the view's lifecycle owner makes LiveData bound in the layout stop updating once the
    // view is destroyed, even if the fragment itself lives on.
    binding.setLifecycleOwner(viewLifecycleOwner)
    return binding
  }

  override fun initViews(view: View, savedInstanceState: Bundle?) {
    super.initViews(view, savedInstanceState)

    // Recognition is reset on every view creation, before the web fragment or any listener is set
    // up.
    asrContext.reset()

    val baseUrl = ServiceRegistry.firstOf(WebViewService::class.java).baseUrl()
    // Drop a trailing slash before appending the answers path
    val url = (if (baseUrl.last() == '/') baseUrl.dropLast(1) else baseUrl) + "/answers?nativeInput=true"
    // For example, a base of host/ and a base of host both yield host/answers?nativeInput=true;
    // the fragment is created with an empty second argument.
    val f = ServiceRegistry.firstOf(WebViewService::class.java).createFragment(url, "")
    try {
      // allowStateLoss lets the add commit even after the host's state is saved, and the fragment
      // is added without a tag.
      supportFragmentManager?.commit(allowStateLoss = true) {
        add(R.id.webContainer, f, null)
      }
    } catch (e: Exception) {
    }

    binding.contentContainer.setOnTouchListener(ChatTouchListener(this))

    // Keeps hasText in step with whether the field holds anything but whitespace; three spaces,
    // for example, give false.
    binding.chatInput.addTextChangedListener(object : TextWatcherAdapter() {
      override fun onTextChanged(
        text: CharSequence,
        start: Int,
        before: Int,
        count: Int
      ) {
        viewModel.hasText.value = binding.chatInput.text.trim().isNotEmpty()
      }
    })

    binding.chatInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      // While isSending is true, edits are not copied to the view model, so the stored input keeps
      // its value until the send ends.
      override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        if (viewModel.isSending.value != true) {
          viewModel.updateInput(text.trim())
        }
      }
    })

    // The first hint follows the stored isModeSlow flag; later changes come through onSwitchMode.
    updateHint(SPUtils.getBoolean("isModeSlow"))

    viewModel.refresh()

    inputDelegate.registerChatInput(binding.chatInput, binding.sendMessageIv)

    binding.let {
      attachmentDelegate.bind(
        model = viewModel,
        lifecycleOwner = this,
        etMessage = it.chatInput,
        ibSelectAttachmentType = it.addAttachmentIv,
        layoutAttachmentTypePanel = it.attachmentTypeContainer,
        rvAttachmentType = it.attachmentTypeView
      )
    }
  }

  fun onSendClick() {
    // While an answer is in progress, a tap only shows a toast and nothing is sent.
    if (viewModel.requesting.value == true) {
      showToast(cn.pelrodor.ai.common.util.R.string.cannot_send_question_when_answering)
      return
    }

    val input = binding.chatInput.text.toString()
    val webView = ViewUtils.findViewByType(view, WebView::class)
    // The WebView is found by type in this fragment's view tree, and the cleanup in
    // postSendMessage runs only when the delegate reports success.
    sendMessage("history", input, viewModel.attachmentState.attachments.value, webView) {
      postSendMessage()
    }
    // requesting is raised right after the call, whether or not the success callback has run yet;
    // ChatStateEvent or AnswerShowEvent lowers it again.
    viewModel.requesting.value = true
  }

  private fun postSendMessage() {
    viewModel.attachmentState.attachments.updateSelf { clear() }
    // Clearing the text here also fires both text watchers, so hasText drops to false.
    binding.chatInput.setText("")
    ViewUtils.hideKeyboard(binding.chatInput)
    viewModel.pendingFiles.value = listOf()
    (parentFragment as? WebHostFragment)?.setChatStarted(true)
    viewModel.pageMode.value = PageMode.TEXT_MESSAGE
  }

  fun onStopChatClick() {
    // Uses the host activity's current WebView when the activity is a WebHostActivity and returns
    // one; otherwise it falls back to sendToCurrentWebView.
    val webView = (activity as? WebHostActivity)?.let { binder: WebHostActivity? ->
      binder?.getCurrentWebView()
    }
    if (webView != null) {
      ServiceRegistry.firstOf(WebViewService::class.java).sendToWebView(webView, "stopCurrentAnswer", JsonObject()) {}
      return
    }
    ServiceRegistry.firstOf(WebViewService::class.java).sendToCurrentWebView("stopCurrentAnswer", JsonObject(), {}, false)
  }

  fun switchToVoiceMode() {
    // Also hides the attachment panel and the keyboard.
    viewModel.pageMode.value = PageMode.VOICE_MESSAGE
    viewModel.attachmentState.panelVisible.value = false
    binding.chatInput?.let {
      ViewUtils.hideKeyboard(it)
    }
  }

  fun openPhone() {
    if (!isAdded()) return
    val activity = activity as? BaseActivity ?: return
    // After a successful phone login, the login screen is launched one second later through the
    // main handler; the other two lambdas do nothing.
    ServiceRegistry.firstOf(AccountService::class.java).loginWithPhone(activity, {
      MainThreadUtils.handler.postDelayed({
        ServiceRegistry.firstOf(LoginService::class.java)
          .launch(requireActivity(), 0)
      }, 1000L)
    }, {}) {}
  }

  fun updateHint(isSlow: Boolean) {
    binding.chatInput?.let {

      // The config hint is used only in slow mode when that model is not disabled, and a null hint
      // from the config leaves the field without a hint; otherwise the common chat_hint string is
      // shown.
      val hint = if (isSlow && !ServiceRegistry.firstOf(ModelConfigService::class.java).isDeepSeekDisabled()) {
        ServiceRegistry.firstOf(ModelConfigService::class.java).getDeepSeek()?.hint
      } else {
        getString(cn.pelrodor.ai.common.util.R.string.chat_hint)
      }
      it.hint = hint
    }
  }

  /**
   * Built on first access; it renders AgentViewBinder.Item entries with a no-op click handler and
   * -1 passed to the binder.
   */
  val agentAdapter: MultiTypeAdapter by lazy {
    val adapter = MultiTypeAdapter()
    adapter.setHasStableIds(true)
    adapter.register(AgentViewBinder.Item::class.java, AgentViewBinder({ }, -1))
    adapter
  }

  /**
   * Live transcript for display; a final result resets it to empty.
   */
  val asrText: MutableLiveData<String> = MutableLiveData<String>("")
  /**
   * When true, incoming recognition results are dropped.
   */
  val asrBusy: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
  val asrFinishedFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
  /**
   * True at the start of each utterance, so the first partial result of the next one clears the
   * old text.
   */
  var asrFirstResult: Boolean = true

  /**
   * Ignores its text argument and starts recognition with this fragment as the callback, so
   * results return through onAsrResult.
   */
  internal class StartAsrCallback(
    private val fragment: MainChatFragment
  ) : Function1<String, Unit> {
    override fun invoke(text: String) {
      val context = fragment.requireContext()
      fragment.asrContext.start(context, fragment)
    }
  }

  internal class ResetAsrAction(
    private val fragment: MainChatFragment
  ) : Function0<Unit> {
    override fun invoke() {
      return fragment.asrContext.reset()
    }
  }

  internal class CancelAsrAction(
    private val fragment: MainChatFragment
  ) : Function0<Unit> {
    override fun invoke() {
      return fragment.asrContext.cancel()
    }
  }

  override fun onTextUpdate(text: String) {

  }

  override fun onAsrStateChanged(busy: Boolean) {
  }

  override fun onAsrResult(text: String?, finish: Boolean) {
    // While asrBusy is true, each result is discarded and the display is cleared.
    if (asrBusy.value == true) {
      MainThreadUtils.runOnMain { asrText.value = "" }
      return
    }
    // Parsing runs on the calling thread, and only the state updates below are posted to the main
    // thread.
    val json = gson.fromJson<AsrResponse?>(text, object : TypeToken<AsrResponse?>() {}.type)
    MainThreadUtils.runOnMain {
      // Example: partial he clears the display and shows he, then partial hello shows hello, then
      // final hello sends hello and empties the display.
      if (asrFirstResult) {
        asrText.value = ""
      }
      // On finish the text sent is the text of this final result; an empty value sends nothing.
      if (finish) {
        asrFirstResult = true
        val content = json?.result?.text ?: ""
        if (content.isNotEmpty()) {
          // Spoken messages use the parent WebHostFragment's WebView, not the one found by type in
          // onSendClick.
          sendMessage("history", content, null, (parentFragment as? WebHostFragment)?.getWebView()) {
            postSendMessage()
          }
        }
      } else {
        asrFirstResult = false
      }

      // A null or unparsable response shows an empty string; a final result clears the display.
      asrText.value = if (finish) "" else json?.result?.text ?: ""
    }
  }

  override fun onAudioData(audioBytes: ByteArray) {
    // Audio bytes are handed to audioView on the main thread.
    MainThreadUtils.runOnMain {
      binding.audioView.setAudioData(audioBytes)
    }
  }

  override fun onRecordStart() {
  }

  override fun onRecordStop() {

  }

  override fun onAsrConnected() {
  }

  override fun onAsrDisconnected() {
  }

  override fun onAsrCancel() {
  }

  override fun onAsrTimeout() {
  }

  override fun getAttachmentTypeAdapter(): MultiTypeAdapter {
    return attachmentDelegate.getAttachmentTypeAdapter()
  }

  override fun getAttachmentAdapter(): MultiTypeAdapter {
    return attachmentDelegate.getAttachmentAdapter()
  }

  override fun onAttachmentIconClick(view: ImageView?) {
  }

  /**
   * Typed and spoken messages both reach the input delegate through here, and both callers in this
   * class pass history as the source.
   */
  override fun sendMessage(
    source: String?,
    content: String,
    list: List<Attachment>?,
    webView: WebView?,
    successCallback: () -> Unit
  ) {
    inputDelegate.sendMessage(source, content, list, webView, successCallback)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onChatStopped(event: ChatStateEvent) {
    // Only stop and loading change requesting; any other state leaves it as it is.
    val state = event.state
    if (state == "stop") {
      viewModel.requesting.value = false
    } else if (state == "loading") {
      viewModel.requesting.value = true
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onLoginStatusChangedEvent(event: LoginStatusChangedEvent) {
    // Attachment options are reloaded whenever login status changes.
    attachmentDelegate.reload()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onShow(event: AnswerShowEvent) {
    val requesting = viewModel.requesting
    val isAnswering = event.isAnswering
    // requesting follows the event's isAnswering flag, which can unlock sending.
    requesting.value = isAnswering
    if (!isAnswering) {
      binding.chatInput?.setText("")
      viewModel.attachmentState.attachments.updateSelf { clear() }
      viewModel.pageMode.value = PageMode.TEXT_MESSAGE
      // Collapse the attachment type panel
      val delegate = attachmentDelegate
      // Resets the toggle icon's rotation to 0 and the expanded flag, but only if the panel was
      // open.
      if (delegate.model.panelExpanded().value == true) {
        delegate.ibSelectAttachmentType?.rotation = 0.0f
        delegate.model.panelExpanded().value = false
      }
    }
    // Runs after the TEXT_MESSAGE reset above, so an event that is not in text mode ends in voice
    // mode.
    if (!event.isTextMode) {
      switchToVoiceMode()
    }
    binding.chatInput?.let {
      ViewUtils.hideKeyboard(it)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onSwitchMode(event: SwitchModeEvent) {
    updateHint(event.isSlowMode)
  }
}
