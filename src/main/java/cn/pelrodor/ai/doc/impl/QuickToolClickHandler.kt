/*
 * Acts as one Callback1 whose behaviour is chosen by kind, and target, host and extra are cast to
 * different types in each branch. For kind 0, arg is a cached file path. The file goes straight to
 * the callback when it exists and is non-empty; otherwise DownloadFileUtil starts a download. For
 * kind 1, the chosen Manus file type is applied: its questions come from the account config
 * service, the controller's view is attached to the host group, and input is focused. Any other
 * kind logs a scholar-search click, shows that tool's view and sets the mode code. Kind 0 returns
 * Unit and the other branches return true.
 */
package cn.pelrodor.ai.doc.impl

import android.view.KeyEvent
import android.view.ViewGroup
import app.ui.misc.ResearchQuestionAdapter
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.requestFocusAndShowKeyboard
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.impl.event.QuickToolClickEvent
import cn.pelrodor.ai.home.impl.ui.binder.ManusFileTypeItemBinder
import cn.pelrodor.ai.home.impl.ui.quicktools.ManusFileTypeController
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract
import cn.pelrodor.ai.home.impl.ui.quicktools.ScholarQuickTool
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics
import tracking.TrackingHelper
import org.greenrobot.eventbus.EventBus
import chat.ChatHintEvent
import app.registry.ServiceRegistry
import app.core.AppHolder
import app.ui.base.BaseActivity
import appconfig.AccountInfoService as ManusConfigService
import app.home.mode.ModeManager
import java.io.File

/**
 * 共用回调：kind 为 0 时优先使用缓存文件，缓存不可用时重新下载；
 * 1 为选中 Manus 文件类型；其余为学术搜索快捷工具点击。
 */
class QuickToolClickHandler(
    private val target: Any?,
    private val host: KeyEvent.Callback,
    private val extra: Any?,
    private val kind: Int
) : functions.Callback1<Any?, Any> {
    /**
     * The generic casts are unchecked because of type erasure. A mismatched callback type only
     * fails later, when it is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any {
        // Only 0 and 1 have their own branches. Any other value, such as 2 or -1, runs the scholar
        // quick-tool branch.
        return when (kind) {
            0 -> {
                val cached = arg as String?
                val callback = target as functions.Callback1<File?, Unit>
                val loader = host as BaseActivity
                val fileTag = extra as String
                if (!cached.isNullOrEmpty()) {
                    val file = File(cached)
                    // A zero-length file counts as a cache miss, so an empty leftover file
                    // triggers a fresh download.
                    if (file.exists() && file.length() > 0) {
                        callback.invoke(file)
                    } else {
                        // 缓存未命中，走完整下载
                        DownloadFileUtil.downloadFileWithCallback(fileTag, callback, loader)
                    }
                } else {
                    // A null or empty cached path downloads as well.
                    DownloadFileUtil.downloadFileWithCallback(fileTag, callback, loader)
                }
                Unit
            }
            1 -> {
                val item = arg as Unique
                EventBus.getDefault().post(QuickToolClickEvent(QuickToolClickEvent.Type.Manus))
                // Assumes the clicked item is a ManusFileTypeItemBinder.Item; any other Unique
                // throws ClassCastException.
                val manusFileType = (item as ManusFileTypeItemBinder.Item).manusFileType
                val controller = target as ManusFileTypeController
                controller.selectedFileType = manusFileType
                // Matches the format by key. When nothing matches, format is null and the question
                // list becomes empty.
                val format = ServiceRegistry.firstOf(ManusConfigService::class.java).manusFormat
                    .firstOrNull { it.key == controller.selectedFileType?.key }
                val list = format?.questions?.map { ResearchQuestionAdapter.QuestionItem(it) }
                controller.binding.titleText.text = controller.selectedFileType?.displayName ?: ""
                // Clears the mode code that the scholar branch sets to SCHOLAR_SEARCH.
                ModeManager.modeCodeChoice = ""
                // The list is empty when there is no format or no questions. notifyDataSetChanged
                // then redraws the whole list.
                controller.adapter.items = list ?: emptyList()
                controller.binding.questionList.setVisible()
                controller.binding.questionContainer.setVisible()
                controller.adapter.notifyDataSetChanged()
                val root = controller.binding.root
                // The view is attached only when it has no parent. The host group is emptied
                // first, so this panel's view is its only child.
                if (root.parent == null) {
                    val group = host as ViewGroup
                    if (group.childCount > 0) {
                        group.removeAllViews()
                    }
                    group.addView(root)
                }
                root.setVisible()
                (extra as QuickToolsContract).showQuickToolPanel()
                controller.chatInputEt.setVisible()
                controller.chatInputEt.requestFocusAndShowKeyboard()
                // The first ChatHintEvent argument records whether the question list ended up
                // empty.
                val empty = controller.adapter.items.isEmpty()
                val hint = (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint)
                EventBus.getDefault().post(ChatHintEvent(empty, hint, true, true))
                true
            }
            else -> {
                EventBus.getDefault().post(QuickToolClickEvent(QuickToolClickEvent.Type.QuickTool))
                // In a Map plus, right-hand entries win, so a common parameter named "app_code"
                // would replace SCHOLAR_SEARCH.
                val params = mapOf("app_code" to "SCHOLAR_SEARCH") + TrackingEvent.buildCommonParams()
                val builder = TrackingHelper.buildControlHit(params, "home", "quick_tool_click")
                for ((key, value) in params) {
                    // Each parameter value is cast to String, so a non-String value throws here,
                    // before the hit is sent.
                    builder.setProperty(key, value as String)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                // Attaches the view the same way as kind 1, but here the host group itself is also
                // made visible.
                val root = (target as ScholarQuickTool).binding.root
                val group = host as ViewGroup
                if (root.parent == null) {
                    if (group.childCount > 0) {
                        group.removeAllViews()
                    }
                    group.addView(root)
                }
                root.setVisible()
                group.setVisible()
                ModeManager.modeCodeChoice = "SCHOLAR_SEARCH"
                val hint = (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint_scholar)
                EventBus.getDefault().post(ChatHintEvent(false, hint, false, true))
                (extra as QuickToolsContract).showQuickToolPanel()
                true
            }
        }
    }
}
