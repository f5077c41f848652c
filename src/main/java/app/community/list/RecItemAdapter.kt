/*
 * Binds one recommendation card. Each holder registers itself as the binding's task handler and
 * carries the click callback, and RecItem precomputes month, day and weekday labels from the
 * report's modification time. On bind, the card's gradient start colour cycles through three fixed
 * colours by adapter position.
 */
package app.community.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.CommunityReportDetailBean
import app.community.databinding.CommunityTaskItemBinding
import java.util.Calendar
import com.drakeet.multitype.ItemViewBinder

class RecItemAdapter(private val clickListener: (RecItemAdapter.RecItem) -> Unit) :
    ItemViewBinder<RecItemAdapter.RecItem, RecItemAdapter.RecItemViewHolder>() {

    class RecItemViewHolder(
        view: View,
        val onItemClick: (RecItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val binding = CommunityTaskItemBinding.bind(view).also {
            it.setTaskHandler(this)
            it.lifecycleOwner = view.getActivity()
        }

        companion object {
            /**
             * Resolved once, when the companion is first used.
             */
            val colors = listOf(
                AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.cBEF58F),
                AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c39BFF9_60),
                AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c5C64FF_60)
            )
        }
    }

    class RecItem(val bean: CommunityReportDetailBean?) : Unique {
        override val id: Long
            get() = hashCode().toLong()
        val month = Calendar.getInstance().also {
            // A null bean or a null time falls back to epoch 0, read in the device's default time
            // zone.
            it.timeInMillis = bean?.gmtModified ?: 0L
        }[Calendar.MONTH].inc().toString() + "月"
        val day = Calendar.getInstance().also {
            it.timeInMillis = bean?.gmtModified ?: 0L
        }[Calendar.DAY_OF_MONTH].toString()
        val weekday = Calendar.getInstance().also {
            it.timeInMillis = bean?.gmtModified ?: 0L
        }[Calendar.DAY_OF_WEEK].let {
            val weekdays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes this
            // array, which starts on Sunday.
            weekdays[it - 1]
        }
    }

    override fun onBindViewHolder(holder: RecItemViewHolder, item: RecItem) {
        holder.binding.setItemHandler(item)
        holder.binding.executePendingBindings()
        // Position 4 gives 4 % 3 = 1, the second colour, so neighbouring cards differ.
        val color = RecItemViewHolder.colors[holder.adapterPosition % RecItemViewHolder.colors.size]
        holder.binding.gradientView.fromColor = color
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecItemViewHolder {
        return RecItemViewHolder(
            inflater.inflate(R.layout.community_rec_item_layout, parent, false),
            clickListener
        )
    }
}
