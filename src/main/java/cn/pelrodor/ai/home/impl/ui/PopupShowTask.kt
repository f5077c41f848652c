/*
 * Builds a DualOptionView for one of the code-page selectors and adds it over the activity
 * content. The type code picks the data source from the fragment's codeDataDelegate: 0 reads
 * repositories from LiveData, 2 reads task options, and any other value reads model options. The
 * same code also picks the title and subtitle to show as selected. Selections flow back through a
 * TitleStatusUpdater bound to the anchor TextView.
 */
package cn.pelrodor.ai.home.impl.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import kotlin.jvm.internal.Ref
import android.widget.TextView
import app.ui.widget.DualOptionView

// Creates the selector popup once and attaches it to the activity's content view
internal class PopupShowTask(
    private val popupRef: Ref.ObjectRef<DualOptionView?>,
    private val activity: FragmentActivity,
    private val onCreated: Function1<DualOptionView, Unit>?,
    private val type: Int,
    private val fragment: CodeFragment,
    private val viewRef: Ref.ObjectRef<TextView>,
) : Runnable {
    override fun run() {
        // popupRef is shared with the caller, so a run while a popup already exists does nothing.
        if (popupRef.element != null) {
            return
        }
        val pop = DualOptionView(activity)
        val type = type
        val fragment = fragment
        var options: ArrayList<DualOptionView.OptionModel>? = null
        val liveData: LiveData<*>?
        when (type) {
            0 -> {
                liveData = fragment.codeDataDelegate.repoListLiveData
            }
            2 -> {
                options = fragment.codeDataDelegate.taskOptions
                liveData = null
            }
            else -> {
                options = fragment.codeDataDelegate.modelOptions
                liveData = null
            }
        }
        val owner = fragment.viewLifecycleOwner
        val anchor = viewRef.element
        val groupTitle = when (type) {
            0 -> fragment.codeDataDelegate.selectedRepo
            1 -> fragment.codeDataDelegate.selectedModel
            2 -> fragment.codeDataDelegate.selectedTask
            else -> fragment.codeDataDelegate.selectedRepo
        }
        val groupSubtitle = when (type) {
            0 -> fragment.codeDataDelegate.selectedBranch
            1 -> fragment.codeDataDelegate.selectedModelSubitem
            2 -> fragment.codeDataDelegate.selectedTaskSubitem
            else -> fragment.codeDataDelegate.selectedBranch
        }
        val listener = TitleStatusUpdater(viewRef, fragment, type)
        // A static list is shown at once. Type 0 leaves the list unset and takes the LiveData
        // path. When a static list is empty there is no LiveData either, so the popup is added
        // with no options shown.
        if (options != null && options.isNotEmpty()) {
            pop.showOptions(options, anchor, groupTitle, groupSubtitle, listener)
        } else if (liveData != null) {
            // Shows the options once the list arrives. Bound to the view lifecycle, so updates
            // stop once the fragment's view is destroyed.
            @Suppress("UNCHECKED_CAST")
            liveData.observe(owner, FunctionObserver<Any?> {
                pop.showOptions(it as MutableList<DualOptionView.OptionModel>, anchor, groupTitle, groupSubtitle, listener)
            })
        }
        pop.post { pop.updateScrollbar() }
        // The reference is set before onCreated runs and before the view is added, so the callback
        // sees it and any later run returns early.
        popupRef.element = pop
        onCreated?.invoke(pop)
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        rootView?.addView(popupRef.element as View)
    }
}
