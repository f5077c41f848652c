package app.notebook.grid

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The notebook grid's row and holder types, as MultiActionClickListener's open-notebook click
 * (its private kind 7) reads them. No screen in the app builds a notebook grid yet.
 */
class NotebookGridAdapter {

    /** One notebook cell: which notebook it opens, and whether it must be re-personalized first. */
    data class NotebookGridItem(
        val spaceId: String,
        val uploadId: String,
        val currentVersionId: String? = null,
        val needRePersonalize: Boolean = false,
    )

    class NotebookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
