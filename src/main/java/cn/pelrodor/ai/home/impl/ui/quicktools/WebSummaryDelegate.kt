/*
 * Adds a web-summary tool to the home screen's quick tools and switches the chat input into and
 * out of URL_SUMMARY mode. Registration inflates the panel and hooks show and hide handlers for
 * the tool. Showing attaches and reveals the panel, focuses the input, sets the global chat mode
 * and posts a summary hint on the chat event bus, while hiding reverses this. onClose repeats that
 * teardown for the panel's own close action. The lateinit fields are set only by
 * registerWebSummaryContext, so it must run before onClose or either handler.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import android.widget.EditText

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ResUtils
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.config.api.mode.ModeHelper
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.logging.LogEvent

import n4.ChatInputConfig

import oi.ChatEventBus

import r4.QuickToolsWebSummaryViewBinding

import w4.QuickToolItem

class WebSummaryDelegate : QuickToolsDelegate.Listener {
    private lateinit var binding: QuickToolsWebSummaryViewBinding
    private lateinit var container: ViewGroup
    private lateinit var quickToolsDelegate: QuickToolsDelegate

    fun registerWebSummaryContext(
        quickToolsDelegate: QuickToolsDelegate,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText
    ) {
        this.quickToolsDelegate = quickToolsDelegate
        this.container = container
        // Inflated without attaching to the container, so the show handler adds it to the
        // container later.
        this.binding = QuickToolsWebSummaryViewBinding.inflate(
            fragment.layoutInflater, container, false
        ).also {
            it.lifecycleOwner = fragment.viewLifecycleOwner
            it.delegate = this
        }
        val item = QuickToolItem(R.drawable.icon_web_summary, ResUtils.getString(R.string.web_summary))
        (quickToolsDelegate as MainFragment).addQuickTool(item) {
            quickToolsDelegate.registerShow(QuickToolItem::class.java) {
                LogEvent("quick_tool_click", mapOf("app_code" to "URL_SUMMARY")).report("home")
                val root = binding.root
                // The panel is added only once, since adding a view that already has a parent
                // throws IllegalStateException.
                if (root.parent == null) {
                    container.addView(root)
                }
                ViewUtils.show(root)
                ViewUtils.show(container)
                ViewUtils.show(chatInputEt)
                ViewUtils.focus(chatInputEt)
                ModeHelper.chatMode = "URL_SUMMARY"
                ChatEventBus.get().post(ChatInputConfig(false, ResUtils.getString(R.string.chat_hint_web_summary), false, false))
                quickToolsDelegate.refresh()
            }
            quickToolsDelegate.registerHide(QuickToolItem::class.java) {
                ViewUtils.hide(binding.root)
                ViewUtils.hide(container)
                ModeHelper.chatMode = ""
                quickToolsDelegate.restoreDefault()
                ChatEventBus.get().post(ChatInputConfig(ResUtils.getString(R.string.chat_hint), true, true, true, true))
            }
        }
    }

    override fun onClose() {
        LogEvent("quick_tool_close", mapOf("app_code" to "URL_SUMMARY")).report("home")
        ModeHelper.chatMode = ""
        ViewUtils.hide(binding.root)
        ViewUtils.hide(container)
        // Unlike the hide handler, closing also resets the shared content and clears the input
        // text.
        quickToolsDelegate.resetContent()
        quickToolsDelegate.restoreDefault()
        ChatEventBus.get().post(ChatInputConfig(true, ResUtils.getString(R.string.chat_hint), true, true))
        quickToolsDelegate.setInputText(null)
    }
}
