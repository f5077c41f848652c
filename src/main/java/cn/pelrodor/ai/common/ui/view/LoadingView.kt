/*
 * Full-screen loading overlay shown inside a BaseActivity. The root's empty click listener
 * swallows taps so the content underneath cannot be touched. A back press or a dismiss call asks
 * the owning activity, found by walking up from this view, to remove the overlay through
 * removeLoading.
 */
package cn.pelrodor.ai.common.ui.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ViewUtils

class LoadingView(
    context: BaseActivity
) : ConstraintLayout(context), Dismissible {

    init {
        inflate(context, R.layout.layout_center_loading, this)
        findViewById<View>(R.id.root)?.setOnClickListener {
            // do nothing here
        }
    }

    override fun onShow() {
        //do nothing here
    }

    override val baseActivity: BaseActivity?
        get() {
            // This is null when the view's activity is not a BaseActivity.
            return view?.let { ViewUtils.getActivity(it) as? BaseActivity }
        }

    override val view: View
        get() {
            return this
        }

    override val uniqueTag: String
        get() {
            return "LoadingView"
        }

    override fun handleBackPress(): Boolean {
        // When the overlay is already off screen, the activity is still told to drop it, and false
        // lets the back press go on to other handlers.
        return if (isDetached()) {
            baseActivity?.removeLoading(this)
            false
        } else {
            dismiss()
            true
        }
    }

    override fun isDetached(): Boolean {
        return view.parent == null
    }

    override fun dismiss() {
        // Removal is posted to MainThread.mainHandler rather than done inline, so it runs later on
        // that handler's thread.
        MainThread.mainHandler.post {
            baseActivity?.removeLoading(this)
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
