/*
 * Implements the scholar-search quick tool. registerScholarContext keeps the delegate, container
 * and input field, inflates the panel into a data binding that has this object as its view model,
 * and registers the list item with a click handler and a dismiss handler keyed by the item class.
 * onScholarCloseClick undoes an open tool: it sends a tracking hit, clears the mode choice, posts
 * a close event, hides the panel, container and keyboard, restores the tool list and resets the
 * chat hint. Registration must come first, because the close path reads the lateinit fields it
 * sets.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import android.widget.EditText

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.home.impl.ui.binder.ScholarItemBinder
import cn.pelrodor.ai.home.impl.ui.quicktools.PanelDismissAction
import cn.pelrodor.ai.logging.TrackingEvent

import com.ut.mini.UTAnalytics

import tracking.TrackingHelper
import org.greenrobot.eventbus.EventBus
import chat.ChatHintEvent
import app.binding.ScholarToolsBinding
import quicktool.CloseQuickToolEvent
import app.core.AppHolder
import app.home.mode.ModeManager

/**
 * 学术搜索工具实现，包含 Panel 布局 binding。
 * 业务逻辑通过 [QuickToolsContract.Scholar] 代理给 QuickToolsDelegate 执行。
 */
class ScholarQuickTool : QuickToolsContract.Scholar {

    /**
     * Set only in registerScholarContext; a read before that throws
     * UninitializedPropertyAccessException, as do the three fields below.
     */
    lateinit var binding: ScholarToolsBinding
    lateinit var quickToolsDelegate: QuickToolsContract
    lateinit var container: ViewGroup
    lateinit var chatInputEt: EditText

    override fun onScholarCloseClick() {
        // With Kotlin map plus, an app_code key in the common params would replace this one, since
        // the right-hand map wins on duplicate keys.
        val params = mapOf("app_code" to "SCHOLAR_SEARCH") + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(params, "home", "quick_tool_close")
        for (entry in params.entries) {
            android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        ModeManager.modeCodeChoice = ""
        EventBus.getDefault().post(CloseQuickToolEvent())
        binding.root.setGone()
        container.setGone()
        chatInputEt.hideKeyboard()
        quickToolsDelegate.showQuickToolsRv()
        quickToolsDelegate.hideQuickToolPanel()
        val hint = (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint)
        EventBus.getDefault().post(ChatHintEvent(true, hint, true, true))
        quickToolsDelegate.updateQuickToolVisibility(null)
    }

    override fun registerScholarContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText,
    ) {
        this.quickToolsDelegate = quickToolsDelegate
        this.container = container
        this.chatInputEt = chatInputEt

        // attachToRoot is false, so container only supplies layout params here; this method does
        // not add the inflated root to it.
        val root = fragment.layoutInflater.inflate(cn.pelrodor.ai.home.impl.R.layout.quick_tools_scholar_view, container, false)
        binding = ScholarToolsBinding.bind(root).also {
            it.setLifecycleOwner(fragment.viewLifecycleOwner)
            it.setViewModel(this)
        }
        quickToolsDelegate.registerBinder(
            bindAppCode,
            ScholarItemBinder.Item(
                R.drawable.icon_scholar,
                AppUtils.getStringFormatted(R.string.scholar),
            ),
            false,
            ToolEventHandler(quickToolsDelegate, 0, this, container),
        )
        quickToolsDelegate.registerDismissEvent(
            ScholarItemBinder.Item::class.java,
            PanelDismissAction(quickToolsDelegate, 1, this, container)
        )
    }
}
