/*
 * Holds a posted Runnable whose run picks one view action by kind: focusing an edit field and
 * showing the keyboard, deferring a list callback until layout ends, starting a notebook research
 * run, sizing a sheet, filling in a missing chat session id, or setting whether an app bar header
 * may scroll away. Each branch reaches target and argument only through casts, so the caller must
 * pair the values with the kind it picks. The branches share no state; each run reads only the
 * three constructor values and the views they lead to.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.CreationsBinding
import cn.pelrodor.ai.common.util.runAfterLayout
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.notebook.api.ResearchTask
import cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingListSheet
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import com.google.android.material.appbar.AppBarLayout
import app.event.GetInfoToAnswersCBEvent

/**
 * Runs one of several unrelated tasks chosen by kind, with target and argument cast to the types
 * that kind expects. A mismatched pair throws ClassCastException; other kinds do nothing.
 */
class PostedViewTask(val target: Any?, val kind: Int, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            9 -> {
                val view = target as EditText
                view.requestFocus()
                // If the service is null or not an InputMethodManager, the keyboard is not shown,
                // but focus has already been requested.
                val service = (argument as Context).getSystemService(Context.INPUT_METHOD_SERVICE)
                (service as? InputMethodManager)?.showSoftInput(view, 1)
            }

            10 -> {
                val lambda = argument as DispatchingLambda
                // The common view helper that runs an action on the list once it is not laying out.
                (target as RecyclerView).runAfterLayout { lambda.invoke(this) }
            }

            11 -> {
                // The task's query, source and type are passed on unchanged, always with false as
                // the last argument.
                val task = argument as ResearchTask
                val query = task.query
                val source = task.source
                val type = task.type
                (target as NotebookFragment).startResearch(query, source, type, false)
            }

            12 -> {
                // Example: a display 2400 px tall gives the argument view a height of 1200 px;
                // toInt truncates any fraction from an odd height.
                val heightPixels = (target as BriefingListSheet).resources.displayMetrics.heightPixels
                val view = argument as View
                val layoutParams = view.layoutParams
                // Sheet takes half of the screen height
                layoutParams.height = (heightPixels * 0.5).toInt()
                view.layoutParams = layoutParams
            }

            13 -> {
                val inputView = target as NotebookChatInputView
                // Only an empty session id is filled in, so a later event never overwrites an id
                // already set, and the callback, if one is set, fires only then.
                if (inputView.sessionId.length == 0) {
                    val sessionId = (argument as GetInfoToAnswersCBEvent).sessionId
                    inputView.sessionId = sessionId
                    val cb = inputView.onSessionIdCallback
                    cb?.invoke(sessionId)
                }
            }

            14 -> {
                val outer = target as SourcesTabFragment
                if (outer.isAdded) {
                    val bh = outer.viewBinding.coordinator.height
                    // A zero coordinator height would make any content look too tall, so the
                    // branch waits until the coordinator has a height.
                    if (bh != 0) {
                        val sourceList = outer.viewBinding.sourceList
                        // A hidden list counts as no content; a visible one adds its full scroll
                        // range, not its on-screen height.
                        val nb = if (sourceList.visibility == View.VISIBLE) {
                            outer.viewBinding.sourceList.computeVerticalScrollRange()
                        } else {
                            0
                        }
                        // Example: a 300 px header plus a 1500 px list range against a 1600 px
                        // coordinator gives 1800 > 1600, so scrolling is on; with a 1200 px range
                        // the sum is 1500, so flags become 0.
                        val inner = argument as LinearLayout
                        // Let the header scroll away only when the content does not fit
                        val flags = if (inner.height + nb > bh) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
                        val layoutParams = inner.layoutParams as AppBarLayout.LayoutParams
                        // Layout params are set again only when the flags change, so unchanged
                        // runs do not request a new layout.
                        if (layoutParams.scrollFlags != flags) {
                            layoutParams.scrollFlags = flags
                            inner.layoutParams = layoutParams
                        }
                        // With scrolling off, the bar is expanded without animation, so a header
                        // that had scrolled away cannot stay hidden.
                        if (flags == 0) {
                            outer.viewBinding.appBar.setExpanded(true, false)
                        }
                    }
                }
            }

            15 -> {
                val fragment = target as StudioTabFragment
                if (fragment.isAdded && fragment.view != null) {
                    val list = argument as RecyclerView
                    // Only the list is measured here: scrolling is allowed when its content range
                    // exceeds its own height, for example a range of 900 against a height of 800.
                    val canScroll = list.visibility == View.VISIBLE && list.computeVerticalScrollRange() > list.height
                    val flags = if (canScroll) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
                    val appBarContent = (fragment.binding as CreationsBinding).appBarContent
                    // Params of any other type leave the flags untouched.
                    val flag = appBarContent.layoutParams as? AppBarLayout.LayoutParams
                    if (flag != null && flag.scrollFlags != flags) {
                        flag.scrollFlags = flags
                        appBarContent.layoutParams = flag
                        // Unlike the sources branch, the bar is expanded only when the flags have
                        // just changed to 0.
                        if (flags == 0) {
                            (fragment.binding as CreationsBinding).appBar.setExpanded(true, false)
                        }
                    }
                }
            }
        }
    }
}
