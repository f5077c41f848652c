/*
 * Holds the title TextView of a single-option row, looked up once per holder.
 */
package app.ui.widget

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.R

class SingleOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView? = itemView.findViewById(R.id.tv_title)
}
