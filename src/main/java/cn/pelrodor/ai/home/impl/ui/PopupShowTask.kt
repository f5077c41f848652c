package cn.pelrodor.ai.home.impl.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import cn.pelrodor.ai.content.impl.OptionSelectedHandler
import kotlin.jvm.internal.Ref
import widget.PopupDialog

// Creates the selector popup once and attaches it to the activity's content view
internal class PopupShowTask(
    private val popupRef: Ref.ObjectRef<PopupDialog?>,
    private val activity: FragmentActivity,
    private val onCreated: Function1<PopupDialog, Unit>?,
    private val type: Int,
    private val fragment: CodeFragment,
    private val viewRef: Ref.ObjectRef<View?>,
) : Runnable {
    override fun run() {
        // The popup is built at most once per ref, so repeated runs do nothing.
        if (popupRef.element != null) {
            return
        }
        val pop = PopupDialog(activity)
        val type = type
        val fragment = fragment
        var options: ArrayList<*>? = null
        val liveData: LiveData<*>?
        when (type) {
            0 -> {
                liveData = fragment.dataDelegate.repoListLiveData
            }
            2 -> {
                options = fragment.dataDelegate.taskOptions
                liveData = null
            }
            else -> {
                options = fragment.dataDelegate.modelOptions
                liveData = null
            }
        }
        val owner = fragment.viewLifecycleOwner
        val anchor = viewRef.element
        // Title and subtitle follow the same mapping: 0 is repo/branch, 1 is model, 2 is task.
        val groupTitle = when (type) {
            0 -> fragment.dataDelegate.selectedRepo
            1 -> fragment.dataDelegate.selectedModel
            2 -> fragment.dataDelegate.selectedTask
            else -> fragment.dataDelegate.selectedRepo
        }
        val groupSubtitle = when (type) {
            0 -> fragment.dataDelegate.selectedBranch
            1 -> fragment.dataDelegate.selectedModelSubitem
            2 -> fragment.dataDelegate.selectedTaskSubitem
            else -> fragment.dataDelegate.selectedBranch
        }
        val listener = TitleStatusUpdater(viewRef, fragment, type)
        // A non-empty list is shown at once. An empty list for types other than 0 shows no
        // options, because liveData is null for them.
        if (options != null && options.isNotEmpty()) {
            pop.showOptions(options, anchor, groupTitle, groupSubtitle, listener)
        } else if (liveData != null) {
            val g = OptionSelectedHandler(pop, anchor, groupTitle, groupSubtitle, listener, 1)
            // Bound to the view lifecycle, so updates stop once the fragment's view is destroyed.
            liveData.observe(owner, FunctionObserver(g))
        }
        pop.post(PopupRunnable(pop, 0))
        // The ref is set before onCreated and attaching, so a re-entrant run returns early and
        // does not build a second popup.
        popupRef.element = pop
        onCreated?.invoke(pop)
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        // Attached to the activity's content root rather than the fragment view.
        rootView?.addView(popupRef.element as View)
    }
}
