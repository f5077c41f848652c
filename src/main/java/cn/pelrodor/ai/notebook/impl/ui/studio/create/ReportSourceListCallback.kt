/*
 * Receives source lists for the report creation screen. Mode 0 stores the loaded sources and
 * selects all of them when nothing is selected yet. Other modes replace the selection with a
 * confirmed list. Both modes refresh the source count.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import functions.Callback1

class ReportSourceListCallback(
    private val fragment: CreateReportFragment,
    private val mode: Int,
) : Callback1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (mode) {
        0 -> {
            // A null result is treated as an empty list.
            val list = (value as List<SourceItemBean>?) ?: emptyList()
            fragment.sources = list
            if (fragment.selectedSources.isEmpty()) {
                fragment.selectedSources = fragment.sources
            }
            fragment.updateSourceCount()
            Unit
        }
        else -> {
            val list = value as List<SourceItemBean>
            fragment.selectedSources = list
            fragment.updateSourceCount()
            Unit
        }
    }
}
