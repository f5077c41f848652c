/*
 * Renders like notifications in a multitype list with a single click handler. onCreateViewHolder
 * inflates the data-bound like row and builds a holder that sets itself as the binding's view
 * model, so layout expressions reach the handler through the holder. onBindViewHolder sets the
 * item wrapper and flushes the bindings.
 */
package account.notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NotificationDetailItemBinding
import com.drakeet.multitype.ItemViewBinder
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.NotificationLikeBean
import cn.pelrodor.ai.account.impl.notification.ui.NotificationItemClickHandler
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.getActivity

/**
 * @description:  点赞消息通知
 */
class NotificationLikeAdapter internal constructor(
    private val clickListener: NotificationItemClickHandler
) : ItemViewBinder<NotificationLikeAdapter.NotificationLikeItem, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: NotificationLikeItem) {
        // Holders come only from onCreateViewHolder here, so the cast matches; a holder from
        // elsewhere would throw ClassCastException.
        val vh = holder as NotificationLikeViewHolder
        val item = item as NotificationLikeItem
        vh.binding.apply {
            setListener(item)
            executePendingBindings()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<NotificationDetailItemBinding>(
            inflater, R.layout.notification_like_item_layout, parent, false
        )
        return NotificationLikeViewHolder(binding, clickListener)
    }

    class NotificationLikeItem(val bean: NotificationLikeBean) : Unique {
        /**
         * Starts as true only for isRead 0; being MutableLiveData, it can later be changed to
         * update the bound row.
         */
        val read = MutableLiveData<Boolean>(bean.isRead == 0)

        val time = RelativeTimeFormat.formatShortRelativeTime(bean.gmtCreate)

        /**
         * hashCode() widened to Long, so ids stay within Int range.
         */
        override val id: Long get() = hashCode().toLong()
    }

    class NotificationLikeViewHolder internal constructor(
        val binding: NotificationDetailItemBinding,
        internal val onClickListener: NotificationItemClickHandler
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.setViewModel(this)
            binding.lifecycleOwner = itemView.getActivity()
        }
    }
}
