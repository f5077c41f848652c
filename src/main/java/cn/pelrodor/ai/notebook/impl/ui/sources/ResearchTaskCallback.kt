/*
 * A function object the sources tab uses for two kinds of result, selected by index. Index 0
 * handles a Boolean update result. Any other index renders the research task's state into
 * pendingImportSection. Each render first cancels and clears the fragment's shared animators list,
 * then inflates a running, done or failed card according to the task status. It ends by
 * recomputing the tab's empty state.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SearchResultBean

/**
 * index fixes the behaviour for the lifetime of the instance: 0 takes the Boolean branch, and
 * every other value takes the task branch.
 */
class ResearchTaskCallback(private val fragment: SourcesTabFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (index) {
            0 -> {
                // p must be a Boolean here, or the cast throws. On success the tab reloads (sources,
                // and the briefing card with the saved config); on failure only a toast is shown.
                if (p as Boolean) {
                    fragment.reloadSources()
                } else {
                    ToastUtils.showToastText("\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                }
            }
            else -> {
                // The cast allows null, and a null task hides the section. Animators from the
                // previous render are cancelled and cleared before the section is rebuilt, so an
                // earlier spinner does not keep running once its view is removed.
                val task = p as SearchResultBean?
                fragment.animators.forEach { it.cancel() }
                fragment.animators.clear()

                val isProcessing = task?.status == "processing"
                val isCompleted = task?.status == "completed"
                val isFailed = task?.status == "failed"

                // A status outside the three known ones (for example "queued") hides the section,
                // just as a null task does.
                if (!isProcessing && !isCompleted && !isFailed) {
                    fragment.viewBinding.pendingImportSection.visibility = View.GONE
                } else {
                    fragment.viewBinding.pendingImportSection.visibility = View.VISIBLE
                    // Cleared on every visible render, so the section holds at most one task card. The
                    // card goes into this section, not the manage row: that row is the "管理" label,
                    // and updateEmptyState hides it while the notebook has no sources.
                    fragment.viewBinding.pendingImportSection.removeAllViews()

                    if (isProcessing && task != null) {
                        val v = LayoutInflater.from(fragment.requireContext())
                            .inflate(R.layout.nb_item_running_task, fragment.viewBinding.pendingImportSection, false)
                        v.findViewById<TextView>(R.id.runningTitle).text = fragment.getString(R.string.nb_research_running_title)
                        v.findViewById<TextView>(R.id.runningSubtitle).text = fragment.getString(R.string.nb_research_running_subtitle)

                        val icon = v.findViewById<android.widget.ImageView>(R.id.runningIcon)
                        // The icon turns from 0 to 360 degrees every 1500 ms, endlessly and at
                        // constant speed because of the linear interpolator. It is stored in
                        // fragment.animators so that the next render can cancel it.
                        val anim = android.animation.ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f).apply {
                            duration = 1500
                            repeatCount = android.animation.ObjectAnimator.INFINITE
                            interpolator = android.view.animation.LinearInterpolator()
                        }
                        fragment.animators.add(anim)
                        anim.start()

                        fragment.viewBinding.pendingImportSection.addView(v)
                    } else if (isCompleted && task != null) {
                        val v = LayoutInflater.from(fragment.requireContext())
                            .inflate(R.layout.nb_item_done_task, fragment.viewBinding.pendingImportSection, false)
                        // task.resultCount fills the format argument of the done title.
                        v.findViewById<TextView>(R.id.doneTitle).text = fragment.getString(R.string.nb_research_done_title, task.resultCount)
                        v.findViewById<TextView>(R.id.doneSubtitle).text = fragment.getString(R.string.nb_research_done_subtitle)

                        v.setOnClickListener {
                            // Tapping the done card passes this task into review mode.
                            fragment.startReviewMode(task)
                        }

                        fragment.viewBinding.pendingImportSection.addView(v)
                    } else if (isFailed && task != null) {
                        val v = LayoutInflater.from(fragment.requireContext())
                            .inflate(R.layout.nb_item_failed_task, fragment.viewBinding.pendingImportSection, false)
                        v.findViewById<TextView>(R.id.failedTitle).text = fragment.getString(R.string.nb_research_failed_title)
                        v.findViewById<TextView>(R.id.failedSubtitle).text = fragment.getString(R.string.nb_research_failed_subtitle)

                        // Add retry click listener to the action group
                        v.findViewById<View>(R.id.retryGroup).setOnClickListener {
                            // Only the retry group responds to taps, and it passes the failed task
                            // to finishDeepResearch.
                            fragment.finishDeepResearch(task)
                        }

                        fragment.viewBinding.pendingImportSection.addView(v)
                    }
                }
                // This runs after both the hidden and the visible paths, so the empty state is
                // recomputed after every render.
                fragment.updateEmptyState()
            }
        }
    }
}
