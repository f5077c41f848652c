/*
 * Binds OptionIconModel items to rows that show a title and an icon. A click on a row hands the
 * item to ActionClickListener along with this adapter and the code 10. Callers fill the public
 * items list and notify the adapter themselves.
 */
package app.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.account.impl.login.verifycode.BiActionDispatcher
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.content.impl.ActionClickListener

class IconOptionAdapter(
    val callback: BiActionDispatcher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<OptionIconModel>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_single_option_icon, parent, false)
        return IconOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as IconOptionViewHolder
        if (items.isNotEmpty()) {
            // The modulo keeps the index inside items. An empty list binds nothing, so recycled
            // views keep their old content.
            val item = items[position % items.size] ?: return
            holder.titleView?.text = item.title
            // Only the first row hides its divider, so dividers appear between rows but not above
            // the list.
            holder.dividerView?.visibility = if (position != 0) View.VISIBLE else View.GONE
            holder.iconView?.setImageResource(item.icon)
            holder.itemView?.setOnClickListener(ActionClickListener(this, 10, item))
        }
    }
}
