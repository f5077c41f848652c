/*
 * A chat input bar that switches between typing and a hold-to-talk voice button and sends prompts
 * to a notebook web page. A sent message goes into a JSON payload that the registered WebNavigator
 * evaluates in the WebView, which is held only weakly. While the bar is attached it receives
 * EventBus events, and it acts on one only when its own activity is on top. The JS-ready event
 * sets webReady, which gates source syncing and flushes any message queued before the page was
 * ready. Chat status events and local sends set answering, which turns the send icon into a stop
 * icon and blocks further sends.
 */
package cn.pelrodor.ai.notebook.impl.ui.chat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import web.bridge.WebNavigator
import cn.pelrodor.ai.account.impl.SwitchFunction
import cn.pelrodor.ai.account.impl.login.onekey.ClickDispatcher
import cn.pelrodor.ai.account.impl.login.onekey.IndexedClickListener
import cn.pelrodor.ai.account.impl.profile.ui.FocusChangeListener
import cn.pelrodor.ai.account.impl.profile.ui.ProfileTierLambda
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.home.impl.viewmodel.SwitchingTextWatcher
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.asr.ui.AudioWaveView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.core.AppHolder
import app.event.ChatStatusEvent
import app.event.GetInfoToAnswersCBEvent
import app.event.JsReadyEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.registry.ServiceRegistry

class NotebookChatInputView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    internal val inputField: EditText
    private val micButton: ImageView
    private val sendButton: ImageView
    val voiceButton: TextView
    val waveView: AudioWaveView
    /**
     * Setting the same value again does nothing, so the send icon is recomputed only when the
     * state really changes.
     */
    var answering = false
        private set(value) {
            if (field == value) return
            field = value
            updateSendButton()
        }
    /**
     * Starts false and only ever becomes true, through onJsReady. Until then sends are queued and
     * source syncs are skipped.
     */
    private var webReady = false
    /**
     * Holds a single message. A second send made before the page is ready replaces the first, so
     * only the latest one is delivered.
     */
    private var pendingMessage: String? = null
    /**
     * False when refreshInputState gets a non-positive first argument. It disables the field and
     * the mic and makes the send icon look disabled.
     */
    internal var inputEnabled = true
    /**
     * True while the bar is in voice mode. toggleVoiceMode is the only method here that changes
     * it.
     */
    internal var inputLocked = false
    /**
     * Lists are compared by content, so assigning an equal list does not push the selection to the
     * page again.
     */
    var selectedContentIds: List<String> = emptyList()
        set(value) {
            val changed = field != value
            field = value
            if (changed) syncSelectedSources()
        }
    var sessionId: String = ""

    var webViewRef: WeakReference<WebView>? = null

    var onSessionIdCallback: ((String) -> Unit)? = null

    var onToggleVoiceMode: ((Boolean) -> Unit)? = null
    var onMessageSent: (() -> Unit)? = null

    init {
        inflate(context, R.layout.nb_view_chat_input, this)

        inputField = findViewById(R.id.et_input)
        micButton = findViewById(R.id.iv_mic)
        sendButton = findViewById(R.id.iv_send)
        voiceButton = findViewById(R.id.voice_btn)
        waveView = findViewById(R.id.wave_view)

        // The initial look matches updateBackground's idle case. Padding is set after the
        // background because a drawable's own padding can replace it.
        setBackgroundResource(R.drawable.nb_chat_input_bg_idle)
        setPadding(dpToPx(16f), 0, dpToPx(8f), 0)
        minHeight = dpToPx(44f)

        inputField.addTextChangedListener(SwitchingTextWatcher(1, this))

        inputField.setOnFocusChangeListener(FocusChangeListener(this, 1))

        micButton.setOnClickListener { toggleVoiceMode() }

        sendButton.setOnClickListener(ClickDispatcher(this, 7))

        // Brings the icon and background in line with the initial state before any text or event
        // arrives.
        updateSendButton()
        updateBackground()
    }

    /**
     * The result is truncated, not rounded: 16dp at density 2.75 gives 44px.
     */
    fun dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).toInt()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatStatus(event: ChatStatusEvent) {
        // Every instance on the bus receives every event, so views in activities that are not on
        // top ignore it. Any status other than "loading" or "stop" leaves answering as it is.
        if (!isInCurrentActivity()) return
        when (event.status) {
            "loading" -> answering = true
            "stop" -> answering = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJsReady(event: JsReadyEvent) {
        if (!isInCurrentActivity()) return
        webReady = true
        // The selection may have been set before the page was ready, so it is pushed now that
        // syncSelectedSources no longer returns early.
        syncSelectedSources()
        val msg = pendingMessage ?: return
        pendingMessage = null
        // The queued message is cleared before sending so it is delivered only once. It goes out
        // 50 ms later, on the UI thread via postDelayed, rather than in the same event.
        postDelayed({ sendToWeb(msg) }, 50)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onSessionIdReturned(event: GetInfoToAnswersCBEvent) {
        if (!isInCurrentActivity()) return
        val sid = event.sessionId
        if (sid.isEmpty()) return
        post {
            sessionId = sid
            onSessionIdCallback?.invoke(sid)
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. If there is none, the owner
     * stays null, and the result is true only when there is also no top activity.
     */
    fun isInCurrentActivity(): Boolean {
        val topActivity = ActivityStack.getTopActivity()
        var context = context
        var ownerActivity: Activity? = null
        while (true) {
            context = (context as? ContextWrapper)?.let { wrapper ->
                if (wrapper is Activity) {
                    ownerActivity = wrapper
                    null
                } else {
                    wrapper.baseContext
                }
            } ?: break
        }
        return topActivity == ownerActivity
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows window attachment, so a detached bar gets no events. Attach and
        // detach must stay paired for unregister to match.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun syncSelectedSources() {
        // Does nothing if the WebView has been collected or the page is not ready. The ready case
        // is covered again from onJsReady.
        val webView = webViewRef?.get() ?: return
        if (!webReady) return

        // The attachments array is always sent, even when empty, so clearing the selection also
        // clears it on the page. Example: ids a and b give {"attachments":["a","b"]}.
        val jsonData = JsonObject().apply {
            val attachments = JsonArray()
            for (id in selectedContentIds) {
                attachments.add(id)
            }
            add("attachments", attachments)
        }
        ServiceRegistry.firstOf(
            WebNavigator::class.java
        ).evaluateScript(
            webView,
            "updateSelectedSources",
            jsonData,
            ProfileTierLambda(7),
            false
        )
    }

    fun sendToWeb(text: String) {
        val webView = webViewRef?.get() ?: return
        val dataToSend = JsonObject().apply {
            addProperty("prompt", text)
            // Unlike the sync payload, attachments are left out entirely when nothing is selected.
            if (selectedContentIds.isNotEmpty()) {
                val attachments = JsonArray()
                for (id in selectedContentIds) {
                    attachments.add(id)
                }
                add("attachments", attachments)
            }
        }
        ServiceRegistry.firstOf(
            WebNavigator::class.java
        ).evaluateScript(
            webView,
            "sendChatMessage",
            dataToSend,
            SwitchFunction(10),
            false
        )

        // Set locally right after the script call, without waiting for a "loading" status, so the
        // stop icon appears at once and sendMessage refuses another send.
        answering = true
        onMessageSent?.invoke()
    }

    /*
     * The parts of this bar under the names the chat tab's voice/text switch (SwitchTask 13)
     * uses: the text field, the hold-to-talk button, the mode icon, the wave shown while
     * recording, and the send button that belongs to text mode.
     */
    internal val inputEdit: EditText get() = inputField
    internal val pressToTalkText: TextView get() = voiceButton
    internal val modeSwitchIcon: ImageView get() = micButton
    internal val overlayView: android.view.View get() = waveView
    internal val textModeView: android.view.View get() = sendButton

    /** Text typed before voice mode stays in the hidden field, so there is nothing to put back. */
    fun restoreTextInput() {
    }

    /** Recomputes the send icon and the background after a mode switch. */
    fun updateActionState() {
        updateSendButton()
        updateBackground()
    }

    /** Focus changes only restyle the background. */
    fun updateFocusState() {
        updateBackground()
    }

    /**
     * Switches between text input and the hold-to-talk voice button. In voice mode the keyboard is
     * hidden and the field replaced by the voice button; the mic icon becomes a keyboard icon.
     */
    fun toggleVoiceMode() {
        if (inputLocked) {
            inputLocked = false
            voiceButton.visibility = GONE
            inputField.visibility = VISIBLE
            micButton.setImageResource(R.drawable.nb_ic_chat_mic)
        } else {
            inputLocked = true
            inputField.hideKeyboard()
            inputField.visibility = GONE
            voiceButton.visibility = VISIBLE
            voiceButton.setText(cn.pelrodor.ai.common.util.R.string.chat_voice_press_to_talk)
            micButton.setImageResource(cn.pelrodor.ai.common.util.R.drawable.common_keyboard_ic)
        }
        // updateSendButton returns early in voice mode, so there the send icon keeps its last
        // image and the background falls back to idle.
        updateSendButton()
        updateBackground()
        // Receives true on entering voice mode and false on returning to text.
        onToggleVoiceMode?.invoke(inputLocked)
    }

    fun updateBackground() {
        val resId = when {
            // Checks run in order: voice mode or disabled input is always idle; a focused field is
            // active even when empty; otherwise the background is active only when there is
            // non-blank text.
            inputLocked || !inputEnabled -> R.drawable.nb_chat_input_bg_idle
            inputField.hasFocus() -> R.drawable.nb_chat_input_bg_active
            else -> if (inputField.text.isNullOrBlank()) R.drawable.nb_chat_input_bg_idle else R.drawable.nb_chat_input_bg_active
        }
        setBackgroundResource(resId)
        setPadding(dpToPx(16f), 0, dpToPx(8f), 0)
    }

    fun setInputText(text: String) {
        inputField.setText(text)
        // Puts the cursor after the new text.
        inputField.setSelection(text.length)
    }

    fun refreshInputState(audioPermissionGranted: Int, sourceCount: Int) {
        // Any value above 0 enables the input. Zero or a negative value disables the field, its
        // focusability and the mic, and dims the mic to 40% opacity.
        inputEnabled = audioPermissionGranted > 0
        inputField.isEnabled = inputEnabled
        inputField.isFocusable = inputEnabled
        inputField.isFocusableInTouchMode = inputEnabled
        micButton.isEnabled = inputEnabled
        micButton.alpha = if (inputEnabled) 1f else 0.4f
        // The source count is formatted into the hint only while input is enabled. A disabled bar
        // shows a separate hint string.
        inputField.hint = if (inputEnabled) {
            context.getString(R.string.nb_chat_input_hint_format, sourceCount)
        } else {
            context.getString(R.string.nb_chat_input_hint_empty)
        }
        updateSendButton()
        updateBackground()
    }

    fun updateSendButton() {
        // Voice mode never changes the send icon.
        if (inputLocked) return
        val hasInput = !inputField.text.isNullOrBlank()
        // Answering takes priority, so the stop icon shows whatever the field holds.
        if (answering) {
            sendButton.setImageResource(cn.pelrodor.ai.common.util.R.drawable.ic_stop_chat)
        } else if (inputEnabled && hasInput) {
            sendButton.setImageResource(R.drawable.nb_chat_send_enabled)
        } else {
            sendButton.setImageResource(R.drawable.nb_chat_send_disabled)
        }
    }

    fun sendMessage(content: String) {
        // Example: "  hi  " is sent as "hi". Content that is only whitespace trims to empty and is
        // refused.
        val trimmed = content.trim()
        if (trimmed.isEmpty()) {
            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.chat_send_message_is_empty)
            return
        }
        // Refusals are checked in order: empty text, no selected source, no usable network, an
        // answer in progress. Each shows a toast and leaves the field's text in place.
        if (selectedContentIds.isEmpty()) {
            ToastUtils.showToast(R.string.nb_chat_send_no_source_selected)
            return
        }

        val connectivityManager =
            (AppHolder.getInstance() as FlowApplication).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // If no ConnectivityManager is available, the network check is skipped and the send goes
        // ahead.
        if (connectivityManager != null) {
            val network = connectivityManager.activeNetwork
            if (network == null) {
                ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
                return
            }
            val caps = connectivityManager.getNetworkCapabilities(network)
            // An active network counts as usable only if it has a Wi-Fi, cellular or Ethernet
            // transport. An active network with none of these is refused too.
            if (caps == null || (!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            ) {
                ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
                return
            }
        }

        if (answering) {
            ToastUtils.showToast(R.string.nb_chat_send_while_answering)
            return
        }

        // The field is cleared only after every check has passed, so a refused message is never
        // lost from the field.
        inputField.hideKeyboard()
        inputField.setText("")
        // Keep the message until the page reports that its JS bridge is ready
        if (!webReady) {
            pendingMessage = trimmed
            return
        }
        sendToWeb(trimmed)
    }

    companion object {
        /** Input starts in text mode (not voice). Read by the JS-call callbacks of the account part. */
        const val INITIAL_MODE = false
    }
}
