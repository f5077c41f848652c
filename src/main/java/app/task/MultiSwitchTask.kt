/*
 * Dispatches on kind to one of five callbacks. Each callback casts target and extra to the types
 * its branch needs, so a caller must pair a kind with matching objects or the cast throws. The
 * callbacks refresh one list row, open a publish confirmation dialog, apply a chat hint event to
 * the main screen, switch on crash reporting, or schedule a delayed history action. Every branch
 * returns Unit.
 */
package app.task

import android.util.Log
import android.view.View
import app.binding.MainFragmentBinding
import app.community.list.ActionRunnable
import app.community.list.CommunityListAdapter
import app.community.list.TaskItemAdapter
import chat.ChatHintEvent
import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskFragment
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.logging.PrivacyGatedInitTask
import com.alibaba.motu.crashreporter.MotuCrashReporter
import com.alibaba.motu.crashreporter.ReporterConfigure
import community.DocKey

/**
 * Runs one of several small callbacks, chosen by [kind], against [target] and [extra].
 */
class MultiSwitchTask(
    val target: Any?,
    val kind: Int,
    val extra: Any?,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS", "USELESS_ELVIS", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun invoke(): Any? {
        val t = target
        // Any kind other than 1..4 falls to the last branch, which requires a HistoryView target
        // and a String extra.
        return when (kind) {
            1 -> {
                // The row to refresh is the report item's current layout position, so the adapter
                // redraws the item wherever it now sits.
                val existingReportItem = (extra as CommunityListAdapter.CommunityReportItem).layoutPosition
                (target as LoadMoreAdapter?)!!.notifyItemChanged(existingReportItem)
                Unit
            }
            2 -> {
                val taskItem = extra as TaskItemAdapter.TaskItem
                val sessionId = taskItem.sessionId
                val communityPublishTaskFragment = t as CommunityPublishTaskFragment
                val service = ServiceRegistry.firstOf(DocKey::class.java)
                // The service registered under DocKey shows the dialog in the fragment's parent
                // fragment manager, with the item's session id, URL and title. Its result goes to
                // a CallbackDispatcher built for this fragment with kind 5.
                service.showConfirmDialog(communityPublishTaskFragment.parentFragmentManager, sessionId, taskItem.manusUrl, taskItem.title, true, { CallbackDispatcher(communityPublishTaskFragment, 5).invoke(it) })
                Unit
            }
            3 -> {
                val divider = t as ChatHintEvent
                val hint = extra as MainFragment
                // Null and empty text are treated alike, and in both cases the hint view keeps its
                // current text.
                val text = divider.text?.takeIf { it.isNotEmpty() }
                if (text != null) {
                    val view = (hint.binding as MainFragmentBinding).hintView
                    view?.text = text
                }
                // A hidden event stops after the text update. Quick tools, the attachment panel
                // and both visibility flags stay as they were.
                if (divider.hidden) {
                    Unit
                } else {
                    if (divider.quickToolsVisible) {
                        hint.showQuickToolsRv()
                    } else {
                        hint.hideQuickToolsRv()
                        // The panel collapses only when loadingState is exactly true. A null value
                        // counts as not loading, and the panel is left alone.
                        if (hint.getSharedViewModel().attachmentContract.loadingState.value == true) {
                            // Collapse the attachment panel and reset its toggle button.
                            val panelDelegate = hint.attachmentDelegate
                            panelDelegate.addAttachmentView?.animate()?.cancel()
                            panelDelegate.addAttachmentView?.rotation = 0.0f
                            panelDelegate.model.attachmentContract.loadingState.value = false
                        }
                    }
                    (hint.binding as MainFragmentBinding).bottomLayout?.visibility = if (divider.bottomVisible) View.VISIBLE else View.GONE
                    (hint.binding as MainFragmentBinding).leftFrame?.visibility = if (divider.inputVisible) View.VISIBLE else View.GONE
                }
                Unit
            }
            4 -> {
                // The cast only checks the target's type. The init task itself is not used
                // afterwards.
                t as PrivacyGatedInitTask
                Log.d("CrashReporterInitTask", "\u521d\u59cb\u5316CrashReporter")
                val configure = ReporterConfigure()
                // Every dump option and ANR capture are switched on, ANR capture is limited to the
                // main thread, and deduplication is turned off.
                configure.setEnableDebug(true)
                configure.setEnableDumpSysLog(true)
                configure.setEnableDumpRadioLog(true)
                configure.setEnableDumpEventsLog(true)
                configure.setEnableCatchANRException(true)
                configure.setEnableANRMainThreadOnly(true)
                configure.setEnableDumpAllThread(true)
                configure.enableDeduplication = false
                // The reporter is enabled against extra, which must be the FlowApplication,
                // together with the configuration built above.
                MotuCrashReporter.getInstance()
                    .enable(extra as FlowApplication, "APP_ID_PLACEHOLDER@android", "APP_KEY_PLACEHOLDER", "1.19.0",
                        "CHANNEL_PLACEHOLDER@iflow_android_1.19.0", null, configure)
                Unit
            }
            else -> {
                // This only schedules the work: an ActionRunnable of kind 3, carrying the string
                // extra, runs 100 ms later on the main handler, and this call returns at once.
                val historyView = t as HistoryView
                MainThread.mainHandler.postDelayed(ActionRunnable(historyView, 3, extra as String), 100L)
                Unit
            }
        }
    }
}
