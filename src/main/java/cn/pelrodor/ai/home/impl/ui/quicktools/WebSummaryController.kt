/*
 * Owns the web-summary quick tool's view and its close action. registerWebSummaryContext must be
 * called first: it stores the delegate, container and chat input in lateinit fields, inflates and
 * binds the layout, and registers an entry under bindAppCode with a WebSummaryQuickToolRegistrar
 * built from those same objects. onWsCloseClick then undoes what opening the tool set up. Calling
 * it before registration throws UninitializedPropertyAccessException.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import android.widget.EditText

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.gone
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.home.impl.ui.binder.WebSummaryItemBinder
import cn.pelrodor.ai.logging.TrackingEvent
import app.core.AppHolder
import app.home.mode.ModeManager
import app.binding.WsToolBinding
import org.greenrobot.eventbus.EventBus as EventDispatcher
import tracking.TrackingHelper
import chat.ChatHintEvent
import quicktool.CloseQuickToolEvent

import com.ut.mini.UTAnalytics

class WebSummaryController : QuickToolsContract.WebSummary {

    lateinit var chatInputEt: EditText
    lateinit var container: ViewGroup
    lateinit var quickToolsDelegate: QuickToolsContract
    lateinit var binding: WsToolBinding

    /**
     * 网页总结控件关闭按钮点击事件处理
     */
    override fun onWsCloseClick() {
        val trackParams = mapOf("app_code" to "URL_SUMMARY") + TrackingEvent.buildCommonParams()
        val hitBuilder = TrackingHelper.buildControlHit(trackParams, "home", "quick_tool_close")
        for ((key, value) in trackParams) {
            hitBuilder.setProperty(key, value)
        }
        UTAnalytics.getInstance().defaultTracker.send(hitBuilder.build())

        // The empty string clears the URL_SUMMARY mode code that is set when the tool opens.
        ModeManager.modeCodeChoice = ""
        EventDispatcher.getDefault().post(CloseQuickToolEvent())
        binding.root.gone()
        container.gone()
        chatInputEt.hideKeyboard()
        quickToolsDelegate.showQuickToolsRv()
        quickToolsDelegate.hideQuickToolPanel()

        // This hint event is the opposite of the one posted on opening: here all flags are true
        // and the default hint is used, while opening sends false flags with the web-summary hint.
        EventDispatcher.getDefault().post(
            ChatHintEvent(
                true,
                (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint),
                true,
                true
            )
        )
        quickToolsDelegate.updateQuickToolVisibility(null)
    }

    override fun registerWebSummaryContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText
    ) {
        this.quickToolsDelegate = quickToolsDelegate
        this.container = container
        this.chatInputEt = chatInputEt

        // Passing the container with attachToRoot false gives the root view layout params from the
        // container without adding it. QuickToolWebSummaryClick adds binding.root to the container
        // when the tool is opened.
        val wsQuickView = fragment.layoutInflater.inflate(
            cn.pelrodor.ai.home.impl.R.layout.quick_tools_web_summary_view,
            container,
            false
        )
        // Data-bound observables in the layout follow the fragment's view lifecycle, and this
        // controller serves as the layout's view model.
        binding = WsToolBinding.bind(wsQuickView).apply {
            lifecycleOwner = fragment.viewLifecycleOwner
            setViewModel(this@WebSummaryController)
        }
        val item = WebSummaryItemBinder.Item(
            R.drawable.icon_web_summary,
            AppUtils.getStringFormatted(R.string.web_summary)
        )
        val quickToolWebSubmitClick = WebSummaryQuickToolRegistrar(
            container,
            chatInputEt,
            quickToolsDelegate,
            this
        )

        quickToolsDelegate.registerBinder(bindAppCode, item, false, quickToolWebSubmitClick)
    }
}
