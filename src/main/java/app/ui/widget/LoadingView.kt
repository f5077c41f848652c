/*
 * A full-screen overlay view that show adds onto an activity's decor view with a fade-in and
 * registers in the activity's overlay list by weak reference. dismiss removes it from its parent,
 * and back presses go through onBackPressed.
 */
package app.ui.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.fadeIn
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.common.util.removeFromParent
import java.lang.ref.WeakReference

class LoadingView(context: Context) : ConstraintLayout(context), Overlay {
    companion object {
        const val DEFAULT_ID = 0
    }

    override val uniqueTag: String
        get() = "LoadingView"

    override val view: View
        get() = this

    override val baseActivity: BaseActivity?
        get() = view.activity as? BaseActivity

    override fun isDetached(): Boolean = view.parent == null

    override fun onBackPressed(): Boolean {
        // The view is already detached, so it is dropped from the activity's tagged dialogs, and
        // false lets the back press continue.
        if (isDetached()) {
            baseActivity?.removeTaggedDialog(this)
            return false
        }
        dismiss()
        return true
    }

    override fun show(activity: BaseActivity): Boolean {
        try {
            activity.window?.decorView?.let {
                if (it is ViewGroup) {
                    it.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        } catch (e: Exception) {
            // If adding to the decor view throws, nothing is faded in or registered.
            return false
        }
        view.fadeIn()
        // A WeakReference keeps this list from holding the view alive.
        activity.dialogRegistry.overlays?.add(WeakReference(this))
        return true
    }

    override fun dismiss() {
        // Removal is posted to the main handler, so isDetached stays false until that message
        // runs.
        MainThread.mainHandler.post { removeFromParent() }
    }
}
