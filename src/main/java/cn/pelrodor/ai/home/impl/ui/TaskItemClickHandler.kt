/*
 * Handles a click on a code-task history item. Once fragment.jsReady is true, it restores the
 * session's model, repository, branch and task count on the parent CodeSelectionCallback, then
 * reports the session to the parent SessionResultCallback. Before that, it parks the click as a
 * pending action.
 */
package cn.pelrodor.ai.home.impl.ui

import app.ui.misc.CodeTaskHistoryBinder
import ui.callback.SessionResultCallback
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.home.api.model.CodeSessionExtra
import cn.pelrodor.ai.home.impl.code.CodeSelectionCallback

class TaskItemClickHandler(private val fragment: CodeTaskFragment) :
    (CodeTaskHistoryBinder.CodeHistoryItem, Boolean, String) -> Unit {

    override fun invoke(item: CodeTaskHistoryBinder.CodeHistoryItem, animate: Boolean, codeEnv: String) {
        if (!fragment.jsReady) {
            // 未就绪时保存为待执行操作
            fragment.pendingAction = CodeTaskParentRunnable(fragment, item, animate, codeEnv)
            return
        }
        val parentCallback = fragment.parentFragment as? CodeSelectionCallback
        if (parentCallback != null) {
            var sessionExtra: CodeSessionExtra? = null
            try {
                val extInfo = item.session.extInfo ?: ""
                val extra = JsonUtils.fromJson<CodeSessionExtra>(extInfo)
                sessionExtra = extra
            } catch (e: Exception) {
            }
            if (sessionExtra != null) {
                // 模型（modelName -> selectionIndex 1）
                parentCallback.setSelection(1, sessionExtra.modelName)
                // 仓库（repository -> selectionIndex 0）
                parentCallback.setSelection(0, sessionExtra.repository)
                // 分支（originBranchName -> subSelectionIndex 3）
                parentCallback.setSubSelection(3, sessionExtra.originBranchName)
                // 任务数（taskCount -> taskSelectionIndex 2）
                val taskCount = sessionExtra.taskCount
                var taskCountStr = taskCount.toString()
                // Example: a stored 0 or -2 becomes "1", while 3 stays "3"; the same string feeds
                // both setSelection and selectTask.
                if (taskCount < 1) taskCountStr = '1'.toString() // default 1 if invalid
                parentCallback.setSelection(2, taskCountStr)
                parentCallback.selectTask(taskCountStr)
            }
        }
        val fragmentForSession = fragment.parentFragment as? SessionResultCallback
        fragmentForSession?.onSessionResult(item.sessionId, codeEnv, animate)
        // Cleared only on the ready path, after the parent has been told.
        fragment.pendingAction = null
    }
}
