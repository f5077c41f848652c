/*
 * Binds a community post row. The adapter gives its five click handlers to every holder, and the
 * holder exposes itself to the layout as the header. Each bind posts the cover image load, through
 * ActionRunnable action 0, and three like-user avatar loads to the main thread, then sets the
 * item. The item wraps a report bean and exposes LiveData for the like and favourite state and the
 * counts, so the layout can update those in place without a rebind.
 */
package app.community.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.community.databinding.CommunityPostItemBaseBinding
import app.ui.misc.ActionInvoker
import binder.ItemBinder
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2 as CallbackDispatcher
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.CommunityReportDetailBean
import cn.pelrodor.ai.community.impl.ui.community.CommunityActionHandler
import cn.pelrodor.ai.community.impl.ui.community.CommunityItemMenuPopup
import cn.pelrodor.ai.community.impl.ui.community.CommunityNavigation
import com.bumptech.glide.Glide

class CommunityListAdapter(
    private val onClickListener: CommunityNavigation,
    private val onMoreClickListener: CommunityItemMenuPopup,
    private val onLikeClickListener: ActionInvoker,
    private val onFavoriteClickListener: CommunityActionHandler,
    private val onCommentClickListener: CallbackDispatcher
) : ItemBinder() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as CommunityListViewHolder
        item as CommunityReportItem
        // Records where the row sat at bind time. The value goes stale if the row moves without
        // being rebound.
        item.layoutPosition = holder.layoutPosition
        // Action 0 loads item.label into the play icon. It is posted, so it runs after this bind
        // returns.
        MainThread.handler.post(ActionRunnable(holder, 0, item))
        holder.binding.run {
            // Offsets 1, 2 and 3 pick descending slots among the first three like users. With 2
            // users, the cover shows index 1, the avatar index 0, and the media index -1 resolves
            // to empty and is hidden.
            CommunityListViewHolder.loadAvatar(item, holder, coverImage, coverFrame, 1)
            CommunityListViewHolder.loadAvatar(item, holder, avatarImage, avatarFrame, 2)
            CommunityListViewHolder.loadAvatar(item, holder, mediaImage, mediaFrame, 3)
            setItem(item)
            executePendingBindings()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.community_list_item_layout, parent, false)
        return CommunityListViewHolder(
            view,
            onClickListener,
            onMoreClickListener,
            onLikeClickListener,
            onFavoriteClickListener,
            onCommentClickListener
        )
    }

    class CommunityListViewHolder(
        view: View,
        val onClickListener: CommunityNavigation,
        val onMoreClickListener: CommunityItemMenuPopup,
        val onLikeClickListener: ActionInvoker,
        val onFavoriteClickListener: CommunityActionHandler,
        val onCommentClickListener: CallbackDispatcher
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Shared by the adapter's bind, so it takes the holder and target views as parameters
         * rather than using instance state.
         */
        companion object {
            // Shows the like user at position (min(likeCount, 3) - offset); a missing user leaves the url empty.
            fun loadAvatar(
                item: CommunityReportItem,
                holder: CommunityListViewHolder,
                imageView: ImageView,
                frame: ViewGroup,
                offset: Int
            ) {
                var avatarUrl = ""
                val likeUserCount = item.report.extra?.likeUsers?.size ?: 0
                // For example, 5 like users cap at 3, and offset 1 gives index 2. With 0 users
                // every offset gives a negative index.
                val index = (if (likeUserCount > 3) 3 else likeUserCount) - offset
                // A negative or out-of-range index throws inside get. The exception is swallowed
                // and the url stays empty.
                try {
                    avatarUrl = item.report.extra?.likeUsers?.get(index)?.avatarUrl ?: ""
                } catch (e: Exception) {
                }
                // Posted to the main thread, so visibility changes and Glide always run there,
                // even if loadAvatar is called elsewhere.
                MainThread.handler.post {
                    if (avatarUrl.isEmpty()) {
                        frame.visibility = View.GONE
                    } else {
                        frame.visibility = View.VISIBLE
                        Glide.with(holder.itemView.context).load(avatarUrl).into(imageView)
                    }
                }
            }

        }

        val binding = CommunityPostItemBaseBinding.bind(view).apply {
            setHeader(this@CommunityListViewHolder)
            lifecycleOwner = view.getActivity()
        }
    }

    class CommunityReportItem(
        val report: CommunityReportDetailBean,
        state: Boolean,
        favoriteState: Boolean,
        authorName: String,
        val label: String?
    ) : Unique {

        /**
         * Derived from docId, so a rebuilt item for the same post keeps its id. Different docIds
         * can still collide on hashCode.
         */
        override val id: Long get() = report.docId.hashCode().toLong()

        var layoutPosition: Int = 0
        /**
         * An empty authorName falls back to the bean's nickname, which may be null.
         */
        val authorNickname: String? = if (authorName.isEmpty()) {
            report.extra?.authorNickname
        } else {
            authorName
        }

        val likedState: MutableLiveData<Boolean> = MutableLiveData(state)
        val favoritedState: MutableLiveData<Boolean> = MutableLiveData(favoriteState)
        val highlight: Boolean = report.isHighlight()
        /**
         * Counts are kept as strings and default to "0" when the statistics map or its key is
         * missing.
         */
        val favoriteCount: MutableLiveData<String> =
            MutableLiveData(report.statistics?.get("FAVORITE") ?: "0")
        val likeCount: MutableLiveData<String> =
            MutableLiveData(report.statistics?.get("LIKE") ?: "0")
        /**
         * Computed once from the bean. Later changes must be pushed into this LiveData by whoever
         * updates the item.
         */
        val hasLikeUsers: MutableLiveData<Boolean> =
            MutableLiveData(!report.extra?.likeUsers.isNullOrEmpty())

        /**
         * The relative creation time and the author location, joined by a single space.
         */
        val authorInfo = RelativeTimeFormat.formatRelativeTime(report.gmtCreate) +
            " " + report.extra?.authorLocation
    }
}
