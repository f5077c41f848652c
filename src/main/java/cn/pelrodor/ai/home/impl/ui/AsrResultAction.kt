/*
 * Applies a speech-recognition result to either the home MainFragment (kind 0, from an
 * AsrResultBean) or the notebook ChatTabFragment (kind 1, plain text), with the kind fixed by
 * whichever public constructor is used. Partial results are held in a buffer on the fragment, and
 * a final result sends the buffered text through that fragment's own send path.
 */
package cn.pelrodor.ai.home.impl.ui

import android.util.Log
import android.webkit.WebView
import cn.pelrodor.ai.common.util.findChildView
import cn.pelrodor.ai.home.impl.asr.model.AsrResultBean
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment

// Handles a recognized speech result for the home page (kind 0) or the notebook chat (kind 1)
internal class AsrResultAction private constructor(
    private val kind: Int,
    private val isFinal: Boolean,
    private val target: Any,
    private val payload: Any?,
) : Function0<Unit> {

    constructor(fragment: MainFragment, isFinal: Boolean, result: AsrResultBean?) :
            this(0, isFinal, fragment, result)

    constructor(isFinal: Boolean, fragment: ChatTabFragment, text: String) :
            this(1, isFinal, fragment, text)

    override fun invoke() {
        if (kind == 0) {
            val c = target as MainFragment
            val z = c.chatEnabled
            val d = c.pendingInputText
            if (z) {
                // When a final call follows another final call, chatEnabled is already true, so
                // the buffer is emptied here and nothing is sent; a partial call in between resets
                // chatEnabled, which keeps the buffer.
                d.value = ""
            }
            if (isFinal) {
                c.chatEnabled = true
                val text = d.value ?: ""
                if (text.isNotEmpty()) {
                    val webView = findChildView(c.getView(), WebView::class)
                    c.pendingVoiceUpload = true
                    c.ensureAppCode()
                    val source = c.getSessionSource()
                    val conversationId = c.getSharedViewModel().conversationId
                    val sortKeyContainer = c.getSharedViewModel().attachments.selectedItems.value
                    val list = c.getSharedViewModel().attachments.uploadResponses.values.toList()
                    c.sendQueryToAnswers(source, text, conversationId, sortKeyContainer, list, c.quickToolsContext.provideQuickToolsExtra(), webView, MainFragmentSwitchFunction(c, 5))
                }
            } else {
                c.chatEnabled = false
            }
            // This runs after any send on both branches, so the buffer ends up holding this call's
            // result text, or an empty string when the bean, its payload or its result is null.
            d.value = (payload as AsrResultBean?)?.payload?.result ?: ""
        } else {
            val b = isFinal
            val c = target as ChatTabFragment
            val d = payload as String
            if (b) {
                val current = c.pendingVoiceText
                // A stored partial wins over the final text: with a partial of 'hel' and a final
                // of 'hello', 'hel' is sent.
                val content = if (current.isEmpty()) d else current
                Log.d("NbChatAsr", "final content='$content' (text='$d' partial='${c.pendingVoiceText}')")
                c.pendingVoiceText = ""
                if (content.isNotEmpty()) {
                    c.getBinding().chatInput.sendMessage(content)
                } else {
                    Log.w("NbChatAsr", "final: empty content, nothing to send")
                }
            } else {
                c.pendingVoiceText = d
            }
        }
    }
}
