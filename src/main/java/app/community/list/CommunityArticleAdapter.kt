/*
 * Turns DiscoverArticleBean records into rows of a RecyclerView list of community articles. The
 * adapter inflates one layout per row and passes its callbacks to an ArticleViewHolder. The holder
 * binds an ArticleItem either fully or, when the payload "update_status" arrives, refreshes only
 * the like avatars and the like and favorite counts. ArticleItem edits its bean in place when the
 * user likes or favorites, so the next partial bind reads the changed values from that same bean.
 * On each bind, the row's layout position is copied onto its item.
 */
package app.community.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.community.databinding.ArticleBindingBase
import app.registry.ServiceRegistry
import binder.ItemBinder
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.ImageLoader
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.DiscoverArticleBean
import cn.pelrodor.ai.community.impl.bean.LikeUser
import cn.pelrodor.ai.community.impl.ui.community.CommunityClickHandler
import cn.pelrodor.ai.community.impl.ui.community.CommunityItemPopup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import web.bridge.WebNavigator
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * Passes the six click callbacks unchanged to every holder it creates and keeps no item state of
 * its own.
 */
class CommunityArticleAdapter(
    val onClickListener: (ArticleItem) -> Unit,
    val onMoreClickListener: CommunityItemPopup,
    val onCommentClickListener: (ArticleItem) -> Unit,
    val onLikeClickListener: (ArticleItem) -> Unit,
    val onFavoriteClickListener: (ArticleItem) -> Unit,
    val onPlayPodcastClickListener: CommunityClickHandler
) : ItemBinder() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = inflater.inflate(R.layout.community_category_list_item_layout, parent, false)
        return ArticleViewHolder(view, onClickListener, onMoreClickListener, onCommentClickListener,
            onLikeClickListener, onFavoriteClickListener, onPlayPodcastClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as ArticleViewHolder
        val articleItem = item as ArticleItem
        // layoutPosition is the holder's position as of the last layout pass, so it can differ
        // from the item's index in a backing list that has just changed.
        articleItem.position = viewHolder.layoutPosition
        viewHolder.bind(articleItem, null)
    }

    /**
     * Partial-bind path: the payloads are forwarded so bind can refresh only the parts they name.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any, payloads: List<Any>) {
        val viewHolder = holder as ArticleViewHolder
        val articleItem = item as ArticleItem
        articleItem.position = viewHolder.layoutPosition
        viewHolder.bind(articleItem, payloads)
    }

    /**
     * Row model over one bean. liked and favorited are kept apart from the bean's userLike and
     * userFavorite fields, and the toggle methods never change them.
     */
    class ArticleItem(
        val bean: DiscoverArticleBean,
        var liked: Boolean,
        var favorited: Boolean
    ) : Unique {
        var position = 0

        private val title = bean.title
        val docId = bean.docId
        val imageUrl = bean.extra?.images
            ?.firstOrNull { it.startsWith("https://") }.orEmpty()
        private val description = bean.description
        /**
         * Computed once when the item is built, so the relative text does not advance while the
         * item is reused.
         */
        val formattedTime = RelativeTimeFormat.formatRelativeTime(bean.createdTime)
        /**
         * Yields one StableIdItem per keyword rather than the keyword text, or null when there are
         * no keywords.
         */
        private val keywords = bean.extra?.keywords?.map { StableIdItem() }
        val podcastUrl = bean.extra?.podcastUrl
        val podcastTitle = bean.extra?.podcastTitle
        val podcastId = bean.extra?.podcastId

        /**
         * Derived from the String hash of docId, so equal docIds give equal ids and distinct
         * docIds can, rarely, collide.
         */
        override val id: Long
            get() = bean.docId.hashCode().toLong()

        /**
         * The flag is written first, so it changes even when the method returns early or the
         * counter update throws.
         */
        fun toggleLike(isLiked: Boolean) {
            bean.extra?.userLike = if (isLiked) 1L else 0L
            // Counters are stored as strings; if statistics cannot be cast, as when it is null,
            // only the flag above has changed.
            val statistics = bean.statistics as? MutableMap<String, String> ?: return
            val userProfile = ServiceRegistry.firstOf(AccountApi::class.java).getUserProfile()
            // The avatar URL identifies the current user in likeUsers, because LikeUser entries
            // are matched and removed by avatar alone.
            val avatarUrl = userProfile?.avatarUrl ?: ""
            val likeUsers = bean.extra?.likeUsers
            try {
                if (isLiked) {
                    // Example: "5" becomes "6", and a missing count starts from "0" to give "1". A
                    // non-numeric count throws, and the catch below leaves the map and list as
                    // they were.
                    statistics["LIKE"] = ((statistics["LIKE"] ?: "0").toInt() + 1).toString()
                    var exists = false
                    // Avoids a second entry for the same avatar when a like is applied repeatedly.
                    likeUsers?.forEach { if (it.avatar == avatarUrl) exists = true }
                    if (!exists) {
                        // The new entry goes to index 0, which makes index 0 the most recent
                        // liker; bindLikeAvatars orders the avatar strip on that basis.
                        if (bean.extra?.likeUsers == null) bean.extra?.likeUsers = ArrayList()
                        (bean.extra?.likeUsers as? MutableList<LikeUser>)
                            ?.add(0, LikeUser(nickname = "", avatar = avatarUrl ?: ""))
                    }
                } else {
                    // Floors at zero, so "0" stays "0" rather than becoming "-1".
                    statistics["LIKE"] = ((statistics["LIKE"] ?: "0").toInt() - 1).coerceAtLeast(0).toString()
                    (likeUsers as? MutableList<LikeUser>)?.iterator()?.let { iterator ->
                        while (iterator.hasNext()) {
                            // Removes every entry with this avatar, not just the first. Removing
                            // through the iterator avoids ConcurrentModificationException during
                            // traversal.
                            if (iterator.next().avatar == avatarUrl) {
                                iterator.remove()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Same scheme as toggleLike, applied to the favorite flag and the FAVORITE counter, with
         * no per-user list to maintain.
         */
        fun toggleFavorite(isFavorited: Boolean) {
            bean.extra?.userFavorite = if (isFavorited) 1L else 0L
            val statistics = bean.statistics as? MutableMap<String, String> ?: return
            try {
                if (isFavorited) {
                    statistics["FAVORITE"] = ((statistics["FAVORITE"] ?: "0").toInt() + 1).toString()
                } else {
                    statistics["FAVORITE"] = ((statistics["FAVORITE"] ?: "0").toInt() - 1).coerceAtLeast(0).toString()
                }
            } catch (e: Exception) {
            }
        }
    }

    class ArticleViewHolder(
        view: View,
        val onClickListener: (ArticleItem) -> Unit,
        val onMoreClickListener: CommunityItemPopup,
        val onCommentClickListener: (ArticleItem) -> Unit,
        val onLikeClickListener: (ArticleItem) -> Unit,
        val onFavoriteClickListener: (ArticleItem) -> Unit,
        val onPlayPodcastClickListener: CommunityClickHandler
    ) : RecyclerView.ViewHolder(view) {
        val binding: ArticleBindingBase = ArticleBindingBase.bind(view)

        init {
            binding.setListener(this)
            // Ties the binding's observation to the lifecycle of the activity that hosts this
            // view.
            binding.setLifecycleOwner(view.getActivity())
        }

        /**
         * A null or empty payload list means a full bind. Otherwise only "update_status" payloads
         * take effect, and any other payload changes nothing before setItem below.
         */
        fun bind(item: ArticleItem, payloads: List<Any>?) {
            val dataBinding = binding
            if (payloads != null && payloads.isNotEmpty()) {
                for (payload in payloads) {
                    if (payload == "update_status") {
                        bindLikeAvatars(item)
                        bindCounts(item)
                    }
                }
            } else {
                bindLikeAvatars(item)
                bindCounts(item)
                val bean = item.bean

                // The highlight badge shows only when marking equals "Highlights" exactly.
                dataBinding?.selectedIv?.visibility = if (bean.marking == "Highlights") View.VISIBLE else View.GONE

                val imageUrl = item.imageUrl
                // Images on the listed hosts take the size suffix directly; other URLs go through the image endpoint
                val regexSuffixFormat = listOf("media.host-one.example", "media.host-two.example").joinToString(
                    "|",
                    transform = { Pattern.quote(it) })
                val regex = Regex("^(https?:)?//($regexSuffixFormat)([:/?#]|$)|^/")
                val imageFinalUrl = if (regex.containsMatchIn(imageUrl)) {
                    "${imageUrl}!large"
                } else {
                    val baseUrl =
                        ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()
                    // The whole source URL is percent-encoded so that its own ? and & do not split
                    // the endpoint's query string.
                    val encodedUrl = URLEncoder.encode(imageUrl, "UTF-8")
                    "${baseUrl}/web/image?id=${encodedUrl}&processor=!large"
                }

                dataBinding?.publishTv?.text = item.formattedTime ?: ""
                // Articles without a nickname show the app name as the author.
                dataBinding?.usernameTv?.text = bean.extra?.nickName ?: AppUtils.getStringFormatted(
                    cn.pelrodor.ai.common.util.R.string.app_name)

                val safeContext =
                    ImageLoader.getSafeContext(itemView.context)
                // Loads through the context returned by ImageLoader.getSafeContext rather than the
                // view's own context. centerCrop fills the banner, and the cross-fade covers the
                // change from the placeholder.
                Glide.with(safeContext).load(imageFinalUrl)
                    .placeholder(cn.pelrodor.ai.common.util.R.drawable.ic_default_cover)
                    .centerCrop().transition(DrawableTransitionOptions.withCrossFade())
                    .into(dataBinding!!.bannerIv)

                ImageLoader.loadImageWithPlaceholder(itemView.context,
                    bean.extra?.avatar, dataBinding.avatarIv,
                    cn.pelrodor.ai.common.util.R.drawable.ic_default_avatar,
                    cn.pelrodor.ai.common.util.R.drawable.ic_default_avatar)
            }

            // Both paths end here. executePendingBindings applies the new item immediately instead
            // of at the next scheduled binding pass.
            dataBinding!!.setItem(item)
            dataBinding.executePendingBindings()
        }

        private fun bindLikeAvatars(item: ArticleItem) {
            val likeUsers = item.bean.extra?.likeUsers
            try {
                // With no likers, both the strip and its spacer are hidden so the row leaves no
                // gap.
                if (likeUsers.isNullOrEmpty()) {
                    binding?.likeAvatarsContainer?.visibility = View.GONE
                    binding?.likeAvatarsSpacer?.visibility = View.GONE
                } else {
                    binding?.likeAvatarsContainer?.visibility = View.VISIBLE
                    binding?.likeAvatarsSpacer?.visibility = View.VISIBLE
                    // Example with likeUsers [C, B, A], where C liked last: slots 1 to 3 show A,
                    // B, C. With more than three likers only indices 0 to 2 are shown. Two likers
                    // fill slots 1 and 2, and slot 3 is hidden.
                    val userCount = likeUsers.size
                    // Up to three avatars are shown, the most recent like last
                    if (userCount == 1) {
                        binding!!.likeAvatar1.visibility = View.VISIBLE
                        binding!!.likeAvatar2.visibility = View.GONE
                        binding!!.likeAvatar3.visibility = View.GONE
                        ImageLoader.loadImageWithPlaceholder(itemView.context,
                            likeUsers[0]?.avatar, binding!!.likeAvatar1, 0, 0)
                    } else if (userCount != 2) {
                        binding?.likeAvatar1?.visibility = View.VISIBLE
                        binding?.likeAvatar2?.visibility = View.VISIBLE
                        binding?.likeAvatar3?.visibility = View.VISIBLE
                        ImageLoader.loadImageWithPlaceholder(itemView.context,
                            likeUsers[2]?.avatar, binding!!.likeAvatar1, 0, 0)
                        ImageLoader.loadImageWithPlaceholder(itemView.context,
                            likeUsers[1]?.avatar, binding!!.likeAvatar2, 0, 0)
                        ImageLoader.loadImageWithPlaceholder(itemView.context,
                            likeUsers[0]?.avatar, binding!!.likeAvatar3, 0, 0)
                    } else {
                        binding!!.likeAvatar1.visibility = View.VISIBLE
                        binding!!.likeAvatar2.visibility = View.VISIBLE
                        binding!!.likeAvatar3.visibility = View.GONE
                        ImageLoader.loadImageWithPlaceholder(itemView.context,
                            likeUsers[1]?.avatar, binding!!.likeAvatar1, 0, 0)
                        ImageLoader.loadImageWithPlaceholder(itemView.context,
                            likeUsers[0]?.avatar, binding!!.likeAvatar2, 0, 0)
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Reads like and favorite state only from the bean, not from liked or favorited, so these
         * icons reflect whatever toggleLike and toggleFavorite last wrote.
         */
        private fun bindCounts(item: ArticleItem) {
            binding?.likeIcon?.setImageResource(
                if (item.bean.extra?.userLike == 1L) {
                    cn.pelrodor.ai.common.util.R.drawable.community_item_heart_filled_ic } else {
                    cn.pelrodor.ai.common.util.R.drawable.community_item_heart_ic })
            // The counter string is shown as stored, and a missing key shows "0".
            binding?.likeCountText?.text = item.bean.statistics?.get("LIKE") ?: "0"

            binding?.favoriteIcon?.setImageResource(
                if (item.bean.extra?.userFavorite == 1L) {
                    R.drawable.community_item_favorite_filled_ic
                } else {
                    R.drawable.community_item_favorite_ic
                })
            binding?.favoriteCountText?.text = item.bean.statistics?.get("FAVORITE") ?: "0"
        }
    }
}
