package cn.pelrodor.ai.notebook.impl.ui.chat

import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import app.databinding2.ChatFragmentBinding
import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.asr.AsrResultListener
import cn.pelrodor.ai.notebook.impl.asr.model.AsrResultBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import com.google.gson.reflect.TypeToken
import web.bridge.WebNavigator
import web.bridge.WebViewHost
import java.util.ArrayList
import java.lang.ref.WeakReference
import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.notebook.impl.asr.AsrContext as AsrRecognizer

/**
 * Chat tab: hosts the chat web page together with native voice input.
 */
class ChatTabFragment : BaseFragment(), AsrResultListener {

  companion object {
    /**
     * Source statuses that mean a source is not yet ready for questioning.
     */
    val PENDING_UPLOAD_STATUSES = setOf("uploading", "processing", "waiting", "failed")

    /**
     * URLEncoder does form encoding and turns a space into "+". Replacing it with "%20" keeps the
     * space as a space in the query value, so "a b" is sent as "a%20b". A literal "+" is already
     * encoded as "%2B", so this replace never changes it.
     */
    private fun encodeUrlParam(value: String): String =
      java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20")

  }

  private var urlLoaded = false
  internal var pendingItems: ArrayList<HashMap<String, String>>? = null

  /** Chat session ID, restored from saved state or fragment arguments. */
  internal var sessionId: String = ""

  internal val sourcesViewModel: SourcesViewModel by viewModels()

  /** Currently selected source IDs. */
  private var selectedSourceIds: Set<String> = emptySet()

  // State of the source-list update (account CallbackDispatcher2 kind 9): the ids seen by the last
  // update, the ids chosen for questioning, and whether sources have loaded.
  internal var knownSourceIds: Set<String> = emptySet()
  internal var selectedIds: MutableList<String>? = null
  internal var sourcesReady = false
  internal val pageVisible: Boolean get() = isVisible

  /** Skip the first onResume; sources are already loaded during view setup. */
  private var firstResume = true

  override fun getLayoutResId(): Int = R.layout.nb_fragment_chat

  /** True while the user is holding the voice button (voice mode). */
  internal var voiceActive = false
  /** True when the voice session was cancelled by user sliding up. */
  internal var voiceCancelled = false
  /** True once the voice session was cancelled; later results are discarded. */
  private var voiceStopped = false

  // ── Native ASR ──────────────────────────────────────────

  internal val asrRecorder = AsrRecognizer
  /** Latest recognition text in the current voice session. */
  internal var pendingVoiceText = ""
  override fun onAudioData(audioBytes: ByteArray) {
    MainThread.post { if (!voiceStopped) (binding as ChatFragmentBinding).chatInput.waveView.setAudioData(audioBytes) }
  }

  override fun onResult(text: String?, finishSign: Boolean) {
    if (voiceStopped) {
      // The user cancelled before this result arrived — discard it.
      pendingVoiceText = ""
      return
    }
    val result = JsonUtils.getGson().fromJson<AsrResultBean>(
      text,
      object : TypeToken<AsrResultBean>() {}.type
    )
    // A null parse result or a missing payload gives an empty string.
    val payloadText = result?.payload?.result ?: ""
    MainThread.post {
      pendingVoiceText = payloadText
      // Only the final result writes to the input field. Partial results just update
      // pendingVoiceText.
      if (finishSign) (binding as ChatFragmentBinding).chatInput.setInputText(payloadText)
    }
  }

  override fun createAnimator(view: View): ViewBinding = ChatFragmentBinding.bind(view)

  override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
    super.setupKeyboardHelper(view, savedInstanceState)
    (binding as ChatFragmentBinding).chatInput
      .onSessionIdCallback = { sessionId = it }
    (binding as ChatFragmentBinding).chatInput
      .onMessageSent = { pendingVoiceText = "" }

      (binding as ChatFragmentBinding).emptyContainer.setOnClickListener {
        (binding as ChatFragmentBinding).chatInput.clearFocus()
    }

    // ── Page bottom spacing: base clearance, or keyboard height plus a gap ──
    val bottomClearance = resources.getDimensionPixelSize(R.dimen.nb_chat_input_bottom_clearance)
    val keyboardGap = resources.getDimensionPixelSize(R.dimen.nb_chat_input_keyboard_gap)
    ViewCompat.setOnApplyWindowInsetsListener((binding as ChatFragmentBinding).root) { v, insets ->
      val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
      // With an IME inset of 800 and a gap of 16, the bottom padding is 816. With no keyboard, the
      // padding is bottomClearance.
      v.setPadding(0, 0, 0, if (ime > 0) ime + keyboardGap else bottomClearance)
      insets
    }

    // ── ASR callback ──
    AsrRecognizer.resultCallback = this

    // ── Voice button: dual-mode — toggle (tap) or hold (press) ──
    // Priority 1: toggle between voice/text modes
    (binding as ChatFragmentBinding).chatInput
      .onToggleVoiceMode = { isVoice ->
        if (isVoice) {
          // Starting a new voice-input session — allow data flow again
          voiceStopped = false
        } else {
          // No active recording here; begin fresh by allowing audio data send
          voiceStopped = false
        }
      }

        // Priority 2: hold-to-record for audio recording
    (binding as ChatFragmentBinding).chatInput
      .voiceButton.setOnTouchListener { _, event ->
        when (event.actionMasked) {
          MotionEvent.ACTION_DOWN -> {
            voiceActive = true
            voiceCancelled = false
            voiceStopped = false
            pendingVoiceText = ""
            updateVoiceHint(false)
            asrRecorder.start()
          }
          MotionEvent.ACTION_MOVE -> {
            // Sliding above the button cancels the session
            voiceCancelled = event.y < 0
            updateVoiceHint(voiceCancelled)
          }
          MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            voiceActive = false
            // A slide-up cancel or a system ACTION_CANCEL sets voiceStopped. onResult then
            // discards any result that arrives after stop().
            voiceStopped = voiceCancelled || event.actionMasked == MotionEvent.ACTION_CANCEL
            asrRecorder.stop()
            ((binding as ChatFragmentBinding).tvVoiceHint).setGone()
          }
        }
        // Returning true for ACTION_DOWN is needed to receive the later MOVE and UP events of the
        // same gesture.
        true
      }

    // Share mode: no chat input — shared users can only view
    if (arguments?.getBoolean("isShared") == true) {
      ((binding as ChatFragmentBinding).bottomContainer).setGone()
      ((binding as ChatFragmentBinding).dragHandle).setGone()
      loadChatPage()
      refreshSources()
      // Shared mode returns early, so it never observes the sources, never loads a session, and
      // loads the page without a sessionId.
      return
    }

    // ── Keep the chat input disabled while any source is not ready ──
    sourcesViewModel.sources.observe(viewLifecycleOwner) { sources ->
      (binding as ChatFragmentBinding).chatInput.isEnabled =
        sources.orEmpty().none { it.status in PENDING_UPLOAD_STATUSES }
      // The loaded sources are the ones the question is asked about (ids to the input, count to the chip).
      DispatchFunction(this, 7, null).invoke(sources.orEmpty())
    }

    // ── Load or restore chat session ──
    // Observe the session ID, then load the chat page with it
    sourcesViewModel.sessionId.observe(viewLifecycleOwner) { id ->
      sessionId = id ?: ""
      loadChatPage()
    }
    sourcesViewModel.loadChatSession(collectionId)

    refreshSources()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Saved state takes priority over the arguments, so a session ID picked up later survives
    // recreation.
    sessionId = savedInstanceState?.getString("sessionId")
      ?: arguments?.getString("sessionId")
      ?: ""
  }

  override fun onResume() {
    super.onResume()
    // Register again as the ASR result listener
    AsrRecognizer.resultCallback = this
    // Refresh sources when returning to this tab; shared users are skipped
    if (arguments?.getBoolean("isShared") != true) {
      // The first resume is skipped because onSubviewsCreated has already called refreshSources.
      if (firstResume) {
        firstResume = false
      } else {
        refreshSources()
      }
    }
  }

  override fun onPause() {
    // Stop receiving ASR results while paused; onResume registers again.
    if (AsrRecognizer.resultCallback === this) AsrRecognizer.resultCallback = null
    super.onPause()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("sessionId", sessionId)
  }

  /** Load the chat web page into the webview container, only once. */
  internal fun loadChatPage() {
    // The session observer can fire more than once, but only the first call builds the page. A
    // session ID that arrives later is not passed to the page.
    if (urlLoaded) return
    urlLoaded = true

     val nav = ServiceRegistry.firstOf(WebNavigator::class.java)

    // The trailing "/" is trimmed so that the appended path never produces "//".
    val baseUrl = ServiceRegistry.firstOf(WebNavigator::class.java).getUserId().trimEnd('/')
    val url = StringBuilder(baseUrl).apply {
      append("/inotebook-chat")
      val shareId = arguments?.getString("shareId")
      if (!shareId.isNullOrEmpty()) {
        // When a shareId is present, only it is sent. In that case collectionId and sessionId are
        // left out of the URL.
        append("?shareId=").append(encodeUrlParam(shareId))
      } else {
        append("?collectionId=").append(encodeUrlParam(collectionId))
        // If we have a session ID (from arguments / restored), pass it so the page loads that session
        if (sessionId.isNotEmpty()) append("&sessionId=").append(encodeUrlParam(sessionId))
      }
    }.toString()
    Log.d("ChatTabFragment", "buildChatUrl sessionId='$sessionId' url=$url")

     val webFragment = nav.createFragment(url)

    // loadChatPage can run from an observer after state has been saved. There, a plain commit
    // would throw, while this call risks losing the transaction instead.
    childFragmentManager.beginTransaction()
      .add(R.id.webviewContainer, webFragment)
      .commitAllowingStateLoss()

    if (webFragment is WebViewHost) {
      webFragment.setOnWebViewReady {
        (binding as ChatFragmentBinding).chatInput.webViewRef = WeakReference(it)
        refreshSources()
      }
    }
  }

  // ── Helpers ──

  private val collectionId: String
    get() = arguments?.getString("collectionId") ?: ""

  /** Fetch sources from the private or share API depending on shared mode. */
  private fun refreshSources() {
    if (arguments?.getBoolean("isShared") == true) {
      val ownerUserId = arguments?.getString("ownerUserId") ?: ""
      sourcesViewModel.loadSharedSources(ownerUserId, collectionId)
    } else {
      sourcesViewModel.loadSources(collectionId)
    }
  }

  /** Show/update the voice-mode hint TextView. */
  private fun updateVoiceHint(cancelling: Boolean) {
    ((binding as ChatFragmentBinding).tvVoiceHint).setVisible()
    if (cancelling) {
      (binding as ChatFragmentBinding).tvVoiceHint.setText(cn.pelrodor.ai.common.util.R.string.chat_voice_input_release_to_cancel)
      (binding as ChatFragmentBinding).tvVoiceHint.setTextColor(0xFFFF2D46.toInt())
    } else {
      (binding as ChatFragmentBinding).tvVoiceHint.setText(cn.pelrodor.ai.common.util.R.string.chat_voice_input_hint)
      (binding as ChatFragmentBinding).tvVoiceHint.setTextColor(0xFF5057F6.toInt())
    }
  }
}
