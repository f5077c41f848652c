/*
 * Dispatches one callback per kind code to a target whose type depends on that code. Kind 0
 * forwards a Boolean to HomeActivity's loading state, and kind 1 starts speech recognition on a
 * CodeFragment. Any other value treats the argument as a tapped recommendation on a MainFragment.
 * That tap is always tracked, then either refused with a toast while an answer is in progress, or
 * sent as a new query after clearing the chat and hint.
 */
package cn.pelrodor.ai.home.impl.ui

import android.webkit.WebView
import app.home.mode.ModeManager
import chat.ChatHintEvent
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.findChildView
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics
import org.greenrobot.eventbus.EventBus
import app.event.ClearChatEvent
import app.ui.misc.RecommendVerticalAdapter
import tracking.TrackingHelper

class HomeEventHandler(private val target: Any, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (target as HomeActivity).updateLoadingState(p1 as Boolean)
        1 -> {
            val target = target as CodeFragment
            target.asrManager.startRecognition(target.requireContext(), target)
            Unit
        }
        else -> {
            val item = p1 as RecommendVerticalAdapter.RecommendItem
            // The tracking params combine the tapped item under "query" with the common params.
            // Each entry is also copied onto the hit builder before the hit is sent.
            val params = mapOf<String, Any>("query" to item) + TrackingEvent.buildCommonParams()
            val builder = TrackingHelper.buildControlHit(params, "home", "guide_q_click")
            for (entry in params.entries) {
                android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
            }
            UTAnalytics.getInstance().defaultTracker.send(builder.build())
            val target = target as MainFragment
            val isAnswering = target.getSharedViewModel().isBusy.value
            // isBusy may hold null before it is first set, and only an explicit true blocks the
            // query.
            if (isAnswering == true) {
                ToastUtils.showToast(R.string.cannot_send_question_when_answering)
            } else {
                ModeManager.modeCodeChoice = ""
                val text = item.recItem.text ?: ""
                val webView = findChildView(target.view, WebView::class)
                target.webFragmentReady = true
                EventBus.getDefault().post(ClearChatEvent())
                EventBus.getDefault().post(ChatHintEvent(false))
                target.ensureAppCode()
                target.sendQueryToAnswers(
                    type = "new",
                    query = text,
                    queryFrom = target.getSharedViewModel().queryFrom,
                    selectedSkills = null,
                    uploads = null,
                    callback = target.provideQuickToolsExtra(),
                    getWebView = webView,
                    onFinish = { target.startNewChat() }
                )
            }
            Unit
        }
    }
}
