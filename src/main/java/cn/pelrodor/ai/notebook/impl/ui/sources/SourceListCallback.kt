/*
 * Index 0 handles a Boolean load result. Any other index renders the source list, starts or stops
 * parse polling, and updates the section count and the empty state.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.view.View
import android.widget.TextView
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import app.notebook.list.SourceAdapter

class SourceListCallback(private val fragment: SourcesTabFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (index) {
            0 -> {
                // Only false stops the pull-to-refresh spinner; true leaves it as it is.
                if (!(p as Boolean)) {
                    fragment.viewBinding.sourceRefresher.isRefreshing = false
                }
            }
            else -> {
                val result = p as List<SourceItemBean>

                // An empty list only hides the list view; the adapter items and the polling job
                // are not changed.
                if (result.isEmpty()) {
                    fragment.viewBinding.sourceList.visibility = View.GONE
                } else {
                    fragment.viewBinding.sourceList.visibility = View.VISIBLE
                    // Every bean is wrapped and the adapter's items are replaced in full, so
                    // notifyDataSetChanged redraws all rows.
                    fragment.multiTypeAdapter.items = result.map { SourceAdapter.SourceItem(it) }
                    fragment.multiTypeAdapter.notifyDataSetChanged()

                    // Start or stop parse polling based on processing sources
                    val hasProcessing = result.any { it.status == "processing" }
                    // If any source is processing, polling starts. Otherwise the job is cancelled
                    // and its reference cleared.
                    if (hasProcessing) {
                        fragment.viewModel.startParsePolling(fragment.collectionId)
                    } else {
                        fragment.viewModel.parsePollingJob?.cancel()
                        fragment.viewModel.parsePollingJob = null
                    }
                }
                // Update section title count
                val count = result.size
                // The count covers every item in the result, so three sources give 3 and an empty
                // list gives 0.
                val sectionText = fragment.getString(R.string.nb_section_all_sources, count)
                // The count belongs to the section title; the empty state keeps its own hint.
                fragment.viewBinding.sectionAllSources.findViewById<TextView>(R.id.sectionAllSourcesTitle).text = sectionText

                // Update empty state visibility
                fragment.updateEmptyState()
            }
        }
    }
}
