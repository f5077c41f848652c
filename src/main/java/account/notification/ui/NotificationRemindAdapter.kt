/*
 * Renders reminder notifications in a multitype list. The holder created in onCreateViewHolder
 * stores the click callback and registers itself in the binding's detailItem variable.
 * onBindViewHolder places the item wrapper in summaryItem, so the layout reads the callback and
 * the notification data from two separate variables.
 */
package account.notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PairItemBinding
import com.drakeet.multitype.ItemViewBinder
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.NotificationRemindBean
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.getActivity

/**
 * @description:  提醒消息通知
 */
class NotificationRemindAdapter(
    private val clickListener: ActionCallback
) : ItemViewBinder<NotificationRemindAdapter.NotificationRemindItem, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: NotificationRemindItem) {
        val vh = holder as NotificationRemindViewHolder
        val item = item as NotificationRemindItem
        vh.binding.apply {
            setSummaryItem(item)
            // Flushes at once so a reused row shows this item's data in the same frame.
            executePendingBindings()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<PairItemBinding>(
            inflater, R.layout.notification_remind_item_layout, parent, false
        )
        return NotificationRemindViewHolder(binding, clickListener)
    }

    class NotificationRemindItem(val bean: NotificationRemindBean) : Unique {
        val read = MutableLiveData<Boolean>(bean.isRead == 0)

        /**
         * The relative label is fixed when the wrapper is created, not each time it is bound.
         */
        val time = RelativeTimeFormat.formatShortRelativeTime(bean.gmtCreate)

        override val id: Long get() = hashCode().toLong()
    }

    class NotificationRemindViewHolder(
        val binding: PairItemBinding,
        val onClickListener: ActionCallback
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.setDetailItem(this)
            // The activity resolved from the row's view becomes lifecycle owner so LiveData such
            // as read is observed.
            binding.lifecycleOwner = itemView.getActivity()
        }
    }
}
