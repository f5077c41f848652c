/*
 * Callback run after a history delete ends. It hides the loading view when the view's context is a
 * BaseActivity, and otherwise skips that step silently. It then shows a failure toast if the
 * shared flag is set.
 */
package app.home.drawer

import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import kotlin.jvm.internal.Ref
import app.ui.base.BaseActivity

class DeleteCallback(
    private val historyView: HistoryView,
    private val deleteFailed: Ref.BooleanRef,
    private val kind: Int
) : () -> Any {
    /**
     * 隐藏加载框；删除失败时提示用户
     */
    override fun invoke(): Any {
        (historyView.context as? BaseActivity)?.dismissLoadingView()
        // The flag is a Ref shared with the delete code, so its value is read when the callback
        // runs, not when it is built.
        if (deleteFailed.element) {
            cn.pelrodor.ai.common.util.ToastUtils.showToast(R.string.delete_fail)
        }
        return Unit
    }
}
