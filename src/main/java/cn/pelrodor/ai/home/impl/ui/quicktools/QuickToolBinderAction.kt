package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment

import web.bridge.UpEventHandler
import app.task.ContractSetExtraAction
import app.task.SwitchTask

import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.home.impl.ui.binder.TranslateItemBinder

import ui.webselection.DocumentHost
import app.registry.ServiceRegistry
import functions.Callback1
import app.core.AppHolder

/**
 * 快速工具相关的单参数回调。
 *
 * @param owner [kind] == 0 时为 QuickToolsContract，否则为 SpaceAnswerFragment
 * @param extra [kind] == 0 时为 TranslateQuickTool，否则为 Fragment
 * @param view [kind] == 0 时为面板容器，否则为承载输入视图的 ConstraintLayout
 * @param kind 回调类型
 */
class QuickToolBinderAction(
    private val owner: Any,
    private val extra: Any,
    private val view: View,
    private val kind: Int,
) : Callback1<Any?, Unit> {
    /**
     * Every cast depends on kind. A kind that does not match the constructor arguments only fails
     * with ClassCastException here, not at construction.
     */
    override fun invoke(it: Any?) {
        // Kind 0 wires the click, extra and dismiss handlers for the translate tool, all keyed by
        // TranslateItemBinder.Item.
        if (this.kind == 0) {
            (owner as QuickToolsContract).registerQuickToolClickEvent(
                TranslateItemBinder.Item::class.java,
                ToolEventHandler(extra as TranslateQuickTool, view as ViewGroup, owner)
            )
            owner.registerSetExtraEvent(
                TranslateItemBinder.Item::class.java,
                ContractSetExtraAction(owner, 4, extra),
            )
            owner.registerDismissEvent(
                TranslateItemBinder.Item::class.java,
                QuickToolDismissAction(
                    owner,
                    0,
                    extra,
                    view,
                )
            )
        } else {
            // Other kinds set up the space-answer page's chat view (SpaceChatViewSetup, out of the
            // build: SpaceAnswerFragment sets it up itself); nothing builds this class with another kind.
        }
    }
}
