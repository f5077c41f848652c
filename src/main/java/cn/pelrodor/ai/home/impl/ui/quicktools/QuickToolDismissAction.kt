package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView

import expo.modules.core.logging.PersistentFileLog

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import chat.ChatHintEvent

import functions.Callback1
import functions.NoArgFunction
import app.core.AppHolder
import app.home.mode.ModeManager

/**
 * 快速工具关闭等场景使用的无参回调。
 *
 * @param owner kind == 0: QuickToolsContract, kind == 1: PersistentFileLog, 其他: HistoryView
 * @param kind 回调类型
 * @param extra kind == 0: TranslateQuickTool, kind == 1: String, 其他: BooleanRef
 * @param target kind == 0: 面板容器 ViewGroup, kind == 1: Callback1, 其他: ArrayList
 */
class QuickToolDismissAction(
    private val owner: Any,
    private val kind: Int,
    private val extra: Any,
    private val target: Any,
) : NoArgFunction<Any?> {
    /**
     * Kind selects both the behaviour and the types the other three arguments must have. A
     * mismatch throws ClassCastException.
     */
    override fun invoke(): Any? {
        // Resets the selected tool before hiding the panel and restoring the default chat hint.
        if (kind == 0) {
            (owner as QuickToolsContract).resetSelectedTool()
            val binding = (extra as TranslateQuickTool).binding
            binding.root.setGone()
            (target as ViewGroup).setGone()
            ModeManager.modeCodeChoice = ""
            owner.hideQuickToolPanel()
            val hint = (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint)
            EventBus.getDefault().post(ChatHintEvent(hint, true, true, true, true))
            // Only this branch returns Unit. The other branches return whatever the delegated call
            // returns.
            return Unit
        } else if (kind == 1) {
            return (owner as PersistentFileLog).appendEntry(extra as String, target as Callback1<Error?, Unit>)
        } else {
            // Nothing builds this kind: HistoryView.onRealDelete runs its multi-delete success inline.
            return Unit
        }
    }

}
