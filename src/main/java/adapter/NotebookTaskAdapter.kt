package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem

/**
 * Row types of a notebook task list: a task (a creation of a notebook) or a group of briefings.
 * Only DispatchingClickListener kind 7 names them (a tap opens the viewer, the "processing"
 * dialog or the briefings list); no list in the tree builds these rows yet.
 */
class NotebookTaskAdapter {

    class Item(
        val id: String?,
        val title: String,
        val subtitle: String,
        val source: String,
        val extra: String,
        val taskType: String,
        val remark: String,
        val notebookName: String,
        val collectionId: String,
        val resultUrl: String,
        val fileType: String?,
        val status: String?,
        val isGroup: Boolean = false,
        val briefings: List<BriefingDisplayItem> = emptyList()
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
