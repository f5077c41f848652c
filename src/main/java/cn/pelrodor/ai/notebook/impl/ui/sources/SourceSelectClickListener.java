/*
 * Toggles one source item's selection in a SourceListAdapter. The item's content id is added to or
 * removed from the adapter's selectedIds, the adapter's onSelectionChanged callback receives the
 * selected and total counts, and every row with that id is redrawn.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources;

import android.view.View;

import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean;

import java.util.Set;

public final class SourceSelectClickListener implements View.OnClickListener {
    public final SourceListAdapter adapter;
    public final SourceItemBean item;
    public final int position;

    public SourceSelectClickListener(SourceListAdapter adapter, SourceItemBean item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String contentId = item.getContentId();
        // A null id is treated as the empty string, so all items without an id share one selection
        // entry.
        if (contentId == null) {
            contentId = "";
        }
        SourceListAdapter adapter = this.adapter;
        Set selectedIds = adapter.selectedIds;
        if (selectedIds.contains(contentId)) {
            selectedIds.remove(contentId);
        } else {
            selectedIds.add(contentId);
        }
        Integer selectedCount = selectedIds.size();
        Integer totalCount = adapter.items.size();
        adapter.onSelectionChanged.invoke(selectedCount, totalCount);
        // Every position is scanned instead of using the captured position, so all rows sharing
        // the id refresh. For example, with ids a, b, a, a click on either a notifies rows 0 and
        // 2.
        for (int i = 0; i < adapter.items.size(); i++) {
            String id = ((SourceItemBean) adapter.items.get(i)).getContentId();
            if (contentId.equals(id == null ? "" : id)) {
                adapter.notifyItemChanged(i);
            }
        }
    }
}
