/*
 * Renders rows that show one text label. onCreateViewHolder inflates item_time into a
 * TimeViewHolder, and onBindViewHolder writes the TimeItem's text, which may be null, into
 * mTitleView.
 */
package app.ui.misc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.ItemBinder
import app.binding.DateItemBinding2
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.home.impl.R

class TimeItemAdapter(val onClick: (Any?) -> Any?) : ItemBinder() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_time, parent, false)
        return TimeViewHolder(itemView, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        val viewHolder = holder as TimeViewHolder
        val timeItem = data as TimeItem
        // 绑定数据到视图
        viewHolder.binding?.mTitleView?.text = timeItem.text
    }

    class TimeItem(
        val text: String?
    ) : Unique {
        /**
         * The id is this TimeItem's hashCode widened to Long.
         */
        override val id: Long
            get() {
                return hashCode().toLong()
            }
    }

    class TimeViewHolder(
        itemView: View,
        onClick: (Any?) -> Any?
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Bound once when the holder is created, with the host activity as lifecycle owner for the
         * data binding.
         */
        val binding: DateItemBinding2? = DateItemBinding2.bind(itemView).also {
            it.lifecycleOwner = itemView.activity
        }
    }
}
