/*
 * Makes section headers span two columns while cards take one, by checking the adapter item at
 * each position.
 */
package discover.knowledgesearch

import androidx.recyclerview.widget.GridLayoutManager
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import discover.knowledgesearch.OfficialHeaderAdapter.OfficialHeaderItem
import discover.knowledgesearch.SectionHeaderAdapter.MyKbHeaderItem

class SearchSpanSizeLookup(val keWidget: KnowledgeSearchView) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val items: List<Any> = keWidget.viewModel.adapter.items
        // A position outside the list yields null and so gets one column.
        val item = items.getOrNull(position)
        return if (item is MyKbHeaderItem || item is OfficialHeaderItem) {
            2 // Header 占用 2 列
        } else {
            1 // 普通Item 占用1列
        }
    }
}
