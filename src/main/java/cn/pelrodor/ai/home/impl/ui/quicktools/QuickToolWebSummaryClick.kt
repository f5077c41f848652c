/*
 * Opens the web-summary quick tool when its entry is clicked. invoke reports the click on the
 * event bus and to analytics, attaches the controller's bound view to the container, shows it with
 * the chat input and keyboard, and switches the chat to the URL_SUMMARY mode and hint. It reads
 * webSummaryController.binding, which is lateinit, so registerWebSummaryContext must have run
 * first. WebSummaryController.onWsCloseClick reverses these steps.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import android.widget.EditText

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.visible
import cn.pelrodor.ai.common.util.requestFocusAndShowKeyboard
import cn.pelrodor.ai.home.impl.event.QuickToolClickEvent
import cn.pelrodor.ai.logging.TrackingEvent
import app.core.AppHolder
import app.home.mode.ModeManager
import org.greenrobot.eventbus.EventBus as EventDispatcher
import tracking.TrackingHelper
import chat.ChatHintEvent

import com.ut.mini.UTAnalytics

class QuickToolWebSummaryClick(
    private val container: ViewGroup,
    private val chatInput: EditText,
    private val quickToolsDelegate: QuickToolsContract,
    private val webSummaryController: WebSummaryController
) : (Unique) -> Boolean {
    override fun invoke(item: Unique): Boolean {
        EventDispatcher.getDefault().post(QuickToolClickEvent(QuickToolClickEvent.Type.QuickTool))
        // In Kotlin's map plus the right-hand map wins, so if the common params also carry
        // app_code, their value replaces URL_SUMMARY.
        val trackParams = mapOf("app_code" to "URL_SUMMARY") + TrackingEvent.buildCommonParams()
        val hitBuilder = TrackingHelper.buildControlHit(trackParams, "home", "quick_tool_click")
        for ((key, value) in trackParams) {
            hitBuilder.setProperty(key, value)
        }
        UTAnalytics.getInstance().defaultTracker.send(hitBuilder.build())

        val binding = webSummaryController.binding
        val background = binding.root
        // The bound view is created once and reused across clicks. Adding a view that already has
        // a parent throws IllegalStateException, so it is attached only while detached. The
        // container is cleared first so the view becomes its only child.
        if (background.parent == null) {
            if (container.childCount > 0) {
                container.removeAllViews()
            }
            container.addView(background)
        }
        background.visible()
        container.visible()
        chatInput.visible()
        chatInput.requestFocusAndShowKeyboard()
        ModeManager.modeCodeChoice = "URL_SUMMARY"
        EventDispatcher.getDefault().post(
            ChatHintEvent(
                false,
                (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint_web_summary),
                false,
                false
            )
        )
        quickToolsDelegate.showQuickToolPanel()
        return true
    }
}
