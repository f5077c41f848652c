/*
 * Renders comment notifications as rows of a multitype list. onCreateViewHolder inflates a
 * data-bound row and gives its holder the three callbacks the adapter was built with. The first is
 * the impl-package CallbackDispatcher under an alias, and the third is the distinct login-package
 * CallbackDispatcher. The holder makes itself the binding's view model, and onBindViewHolder then
 * attaches the item wrapper, whose flags and time label come from its bean.
 */
package account.notification.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NotificationListItemBinding
import com.drakeet.multitype.ItemViewBinder
import cn.pelrodor.ai.account.impl.CallbackDispatcher as CommentItemClickListener
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.NotificationCommentBean
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.getActivity

/**
 * @description: 评论通知消息
 */
class NotificationCommentAdapter(
    private val clickListener: CommentItemClickListener,
    private val likeListener: CallbackHandler,
    private val commentListener: CallbackDispatcher
) : ItemViewBinder<NotificationCommentAdapter.NotificationCommentItem, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: NotificationCommentItem) {
        // The cast holds because onCreateViewHolder returns only this holder type.
        val vh = holder as NotificationCommentViewHolder
        val item = item as NotificationCommentItem
        vh.binding.apply {
            setListener(item)
            // Applies bindings at once rather than on the next frame, so a recycled row does not
            // briefly show the previous item.
            executePendingBindings()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<NotificationListItemBinding>(
            inflater, R.layout.notification_comment_item_layout, parent, false
        )
        return NotificationCommentViewHolder(binding, clickListener, likeListener, commentListener)
    }

    class NotificationCommentItem(val bean: NotificationCommentBean) : Unique {
        /**
         * True when isRead is 0, false for any other value.
         */
        val read = MutableLiveData<Boolean>(bean.isRead == 0)

        /**
         * Computed once at construction, so the label does not advance while the wrapper lives.
         */
        val time = RelativeTimeFormat.formatShortRelativeTime(bean.gmtCreate)

        /**
         * True only when extra exists and userLike is 1; a null extra yields false.
         */
        val liked = MutableLiveData<Boolean>(bean.extra?.userLike == 1)

        override val id: Long get() = hashCode().toLong()
    }

    class NotificationCommentViewHolder(
        val binding: NotificationListItemBinding,
        val onClickListener: CommentItemClickListener,
        val onLikeClickListener: CallbackHandler,
        val onCommentClickListener: CallbackDispatcher
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.setViewModel(this)
            // Without a lifecycle owner, LiveData used in binding expressions is not observed and
            // the row would not refresh when it changes.
            binding.lifecycleOwner = itemView.getActivity()
        }
    }
}
