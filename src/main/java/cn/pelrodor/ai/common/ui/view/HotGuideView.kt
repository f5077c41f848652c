/*
 * Guide bubble page view that returns itself as its page view and finds its activity through
 * itself. After a successful show it posts a DelayedTask two seconds later. Back presses dismiss
 * it while it is attached and only unregister it once it is detached.
 */
package cn.pelrodor.ai.common.ui.view

import android.app.Activity
import android.view.View
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.context.DelayedTask
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.ViewUtils

/**
 * 热门主题引导气泡
 */
class HotGuideView : ConstraintLayout, IPageView {

    protected constructor(context: Context) : super(context)

    override fun onShown() {}

    override fun onBackPressed(): Boolean {
        // Detached: unregister and return false so back handling goes on; attached: dismiss and
        // consume the press.
        return if (isDetached()) {
            getBaseActivity()?.removePageView(this)
            false
        } else {
            dismiss()
            true
        }
    }

    override fun show(activity: Activity?): Boolean {
        val isSuccess = super.show(activity)
        if (isSuccess) {
            MainThread.handler.postDelayed(DelayedTask(1), 2000L)
        }
        return isSuccess
    }

    override fun isDetached(): Boolean {
        // Since getView() returns this, this is true exactly when the view has no parent.
        return getView()?.parent == null
    }

    override fun dismiss() {
        // Removal is posted to MainThread.handler, so it runs after the current call. The
        // preference is written at once.
        MainThread.handler.post {
            getBaseActivity()?.removePageView(this)
        }
        SPUtils.putBoolean("isHotGuideNeverShow", false)
    }

    override fun getBaseActivity(): BaseActivity? {
        // Null when no activity is found for this view or the one found is not a BaseActivity.
        return getView()?.let { ViewUtils.findActivity(it) } as? BaseActivity
    }

    override fun getUniqueTag(): String {
        return "HotGuideView"
    }

    override fun getView(): View? {
        return this
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
