/*
 * Binds notification review rows for a MultiType list. Each NotificationReviewBean is wrapped in
 * an item that computes its read flag and relative time up front. The view holder wires itself and
 * the click handler into the data binding, and each bind pushes the item into the layout.
 */
package account.notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder

import cn.pelrodor.ai.account.impl.bean.NotificationReviewBean
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.account.impl.notification.ui.NotificationItemClickHandler

import app.databinding.NotificationReviewBinding

class NotificationReviewAdapter internal constructor(
    internal val listener: NotificationItemClickHandler
) : ItemViewBinder<NotificationReviewAdapter.NotificationCommentsItem, NotificationReviewAdapter.ReviewViewHolder>() {

    /**
     * readState is a LiveData so the bound layout can observe it. The id comes from hashCode,
     * which this class does not override, so the id follows this wrapper instance and not the
     * bean's contents.
     */
    class NotificationCommentsItem(val bean: NotificationReviewBean) : Unique {

        // 0 表示未读
        val readState = MutableLiveData<Boolean>(bean.isRead == 0)
        val createdTime: String = RelativeTimeFormat.formatShortRelativeTime(bean.gmtCreate)

        override val id: Long
            get() = hashCode().toLong()
    }

    class ReviewViewHolder internal constructor(
        val binding: NotificationReviewBinding,
        internal val clickListener: NotificationItemClickHandler
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The holder itself is the layout's item listener, which gives the layout access to
            // clickListener. The activity found from itemView becomes the lifecycle owner, so
            // LiveData fields such as readState update the view.
            binding.setItemListener(this)
            binding.lifecycleOwner = itemView.getActivity()
        }
    }

    override fun onBindViewHolder(
        holder: ReviewViewHolder,
        item: NotificationCommentsItem
    ) {
        holder.binding.setImageListener(item)
        // Bindings are evaluated now instead of on the next frame, so a recycled row never shows
        // the previous item's data.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ReviewViewHolder {
        val binding = NotificationReviewBinding.inflate(inflater, parent, false)
        return ReviewViewHolder(binding, listener)
    }
}
