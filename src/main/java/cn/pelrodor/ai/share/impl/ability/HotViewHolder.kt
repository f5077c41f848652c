/*
 * Holds the title text and the nested tag list of one hot-topic row. Either is null if the
 * inflated layout lacks that id, and HotAdapter then skips it.
 */
package cn.pelrodor.ai.share.impl.ability

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.share.impl.R

class HotViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val titleText: TextView? = itemView.findViewById(R.id.tv_title)
    val tagList: RecyclerView? = itemView.findViewById(R.id.rv_tags)
}
