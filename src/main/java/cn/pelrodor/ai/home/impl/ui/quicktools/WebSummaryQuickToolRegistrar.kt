/*
 * Deferred registrar for the web-summary quick tool. When invoked, it ignores its argument and
 * registers a click handler and a dismiss handler for the web-summary item class on the delegate,
 * both built from the fields given at construction.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import android.widget.EditText

import cn.pelrodor.ai.home.impl.ui.binder.WebSummaryItemBinder

import functions.Callback1

/**
 * WebSummary 快速工具的注册器
 * 用于注册 WebSummary 快速工具的点击事件和取消选择事件
 */
class WebSummaryQuickToolRegistrar(
    private val container: ViewGroup,
    private val chatInputEt: EditText,
    private val quickToolsDelegate: QuickToolsContract,
    private val webSummaryTool: WebSummaryController,
) : Callback1<Any?, Unit> {

    /**
     * Each call registers both handlers again.
     */
    override fun invoke(it: Any?) {
        // 注册 WebSummary 快速工具的点击事件
        quickToolsDelegate.registerQuickToolClickEvent(
            WebSummaryItemBinder.Item::class.java,
            QuickToolWebSummaryClick(container, chatInputEt, quickToolsDelegate, webSummaryTool)
        )

        // 注册关闭事件
        quickToolsDelegate.registerDismissEvent(WebSummaryItemBinder.Item::class.java, PanelDismissAction(quickToolsDelegate, webSummaryTool, container))
    }

}
