/*
 * Holds the tag label of one chip. It is null if the layout lacks tv_tag, and HotTagAdapter then
 * binds no text or colour.
 */
package cn.pelrodor.ai.share.impl.ability

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.share.impl.R

class TagViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tagText: TextView? = itemView.findViewById(R.id.tv_tag)
}
