/*
 * Lists share channels as cells showing an icon and a name. Callers fill items and then notify the
 * adapter. Each cell's tap and long press go to listener objects that are given this adapter and
 * the channel model; the onClick and onLongClick lambdas stored here are exposed publicly for
 * them.
 */
package cn.pelrodor.ai.share.impl.ability

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.content.impl.ActionClickListener
import cn.pelrodor.ai.share.api.ShareModel
import cn.pelrodor.ai.share.impl.R

class ShareAdapter(onClick: ((String) -> Unit)?, onLongClick: ((String) -> Unit)?): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    val onClick = onClick
    @JvmField
    val onLongClick = onLongClick
    val items = ArrayList<ShareModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ChannelViewHolder

        if (items.isEmpty()) {
            return
        }

        val item = items[position]

        viewHolder?.channelName?.text = item.title
        viewHolder?.iconView?.setImageResource(item.icon)
        // Both listeners are set on every bind, so a recycled cell always acts on its current
        // item.
        viewHolder?.itemView?.setOnClickListener(ActionClickListener(this, 8, item))
        viewHolder?.itemView?.setOnLongClickListener(
            ShareLongClickListener(this, item)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share, parent, false)
        return ChannelViewHolder(view)
    }
}
