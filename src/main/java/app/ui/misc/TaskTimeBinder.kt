/*
 * Binds date rows in a task list. The view holder inflates `item_code_task_time`, binds it through
 * `DateItemBindingBase` with the host activity as lifecycle owner, and each bind writes the item's
 * text into `tvDate`.
 */
package app.ui.misc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.ItemBinder
import app.binding.DateItemBindingBase
import cn.pelrodor.ai.account.impl.SwitchFunction
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.home.impl.R

class TaskTimeBinder(val clickListener: SwitchFunction) : ItemBinder() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return TaskTimeViewHolder(inflater.inflate(R.layout.item_code_task_time, parent, false), clickListener)
    }

    class TaskTimeItem(val text: String?) : Unique {
        override val id: Long
            get() = hashCode().toLong()
    }

    class TaskTimeViewHolder(itemView: View, clickListener: SwitchFunction) : RecyclerView.ViewHolder(itemView) {
        val binding = DateItemBindingBase.bind(itemView)

        init {
            // Set once, when the holder is created, not on each bind.
            binding.lifecycleOwner = itemView.activity
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // These casts throw ClassCastException if the binder is given a holder or item of any
        // other type.
        holder as TaskTimeViewHolder
        item as TaskTimeItem
        // A null text leaves the date view empty.
        holder.binding?.tvDate?.text = item.text
    }
}
