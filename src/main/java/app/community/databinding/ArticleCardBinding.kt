/*
 * Binds one community article card: it copies the title, description, counts and stats-row
 * visibility from the item into the inflated views, and sends six debounced clicks back to the
 * adapter's view holder. The setters record a dirty bit and request a rebind. executeBindings
 * later takes and clears those bits under a lock, derives display strings from the item's
 * statistics map, and writes only the parts whose inputs changed. Clicks read the current item and
 * listener at the moment of the tap, and the click targets are wired on the full rebind that init
 * schedules.
 */
package app.community.databinding

import callback.ClickListener

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import app.community.list.CommunityArticleAdapter
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.ui.view.ChineseAwareEllipsizeTextView
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.DiscoverArticleBean

/**
 * The constructor takes the array filled by mapBindings, where slots 11–26 hold the views named in
 * sViewsWithIds and the lower slots hold the views found by binding tag; each slot is cast to a
 * fixed view type, so a layout whose view types or order differ fails here with a
 * ClassCastException.
 */
class ArticleCardBinding private constructor(bindingComponent: DataBindingComponent?, view: View, os: Array<Any?>) : ArticleBindingBase(bindingComponent, view, os[19] as ImageView, os[20] as ImageView, os[21] as ImageView, os[12] as FrameLayout, os[16] as RoundCornerImageView, os[2] as TextView, os[13] as ImageView, os[23] as ImageView, os[25] as ImageView, os[10] as LinearLayout, os[15] as TextView, os[18] as LinearLayout, os[11] as ImageView, os[1] as TextView, os[24] as TextView, os[26] as TextView, os[5] as TextView, os[4] as TextView, os[14] as ChineseAwareEllipsizeTextView), ClickListener.Listener {
    /**
     * Starts with every bit set, but init ends with invalidateAll, which replaces this with 0x4 so
     * the first pass is a full rebind.
     */
    var mDirtyFlags: Long = -1L

    val rootLayout: RoundCornerConstraintLayout

    val statsLayout: LinearLayout

    val tagsLayout: LinearLayout

    val commentCountTv: TextView

    val likeLayout: LinearLayout

    val favoriteLayout: LinearLayout

    val sixthCallback: ClickListener

    val secondCallback: ClickListener

    val thirdCallback: ClickListener

    val fourthCallback: ClickListener

    val fifthCallback: ClickListener

    val firstCallback: ClickListener
    /**
     * Only records the change; bit 0x1 falls inside the 0x5 mask, so a new item refreshes every
     * text and the stats row visibility on the next pass.
     */
    public override fun setItem(item: CommunityArticleAdapter.ArticleItem?) {
        this.mItem = item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    /**
     * Bit 0x2 lies outside every mask executeBindings tests, so a new listener changes no view;
     * onClick reads mListener when a click arrives.
     */
    public override fun setListener(listener: CommunityArticleAdapter.ArticleViewHolder?) {
        this.mListener = listener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    public override fun executeBindings() {
        // Bit 0x1 is the item, 0x2 the listener, 0x4 a full rebind; higher bits record which branches were taken.
        var dirtyFlags: Long
        // Reading and clearing the flags in one locked step means a setter running during this
        // pass sets fresh bits and causes another pass, instead of having its change wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val itemArticleItem = this.mItem
        val itemDirty = dirtyFlags and 0x5L
        var hasView = false
        val description: String?
        val statistics: Map<String, String>?
        val title: String?
        val podcastVisibility: Int
        val hasStatistics: Boolean
        // Non-zero when the item changed or on a full rebind; otherwise the derived values take
        // defaults and the view writes below are skipped.
        if (itemDirty != 0L) {
            val podcastUrl: String?
            val bean: DiscoverArticleBean?
            if (itemArticleItem != null) {
                podcastUrl = itemArticleItem.podcastUrl
                bean = itemArticleItem.bean
            } else {
                bean = null
                podcastUrl = null
            }
            val podcastUrlIsEmpty = TextUtils.isEmpty(podcastUrl)
            if (itemDirty != 0L) {
                // Bits 0x100 and 0x80 only record which branch was taken; the visibility itself
                // comes from podcastUrlIsEmpty.
                if (podcastUrlIsEmpty) dirtyFlags = dirtyFlags or 0x100L else dirtyFlags = dirtyFlags or 0x80L
            }
            if (bean != null) {
                description = bean.description
                statistics = bean.statistics
                title = bean.title
            } else {
                title = null
                description = null
                statistics = null
            }
            // TextUtils.isEmpty treats null as empty, so a null item or a null or "" URL gives
            // GONE, and any other text gives VISIBLE.
            podcastVisibility = if (podcastUrlIsEmpty) View.GONE else View.VISIBLE
            hasStatistics = statistics != null
            if ((dirtyFlags and 0x5L) != 0L) {
                // With a statistics map, bits 0x1000, 0x400 and 0x10 enable the VIEW, LIKE and
                // COMMENT key checks below; without one, 0x800, 0x200 and 0x8 are set instead and
                // those checks are skipped.
                if (hasStatistics) dirtyFlags = dirtyFlags or 0x1410L else dirtyFlags = dirtyFlags or 0xA08L
            }
        } else {
            podcastVisibility = View.VISIBLE
            hasStatistics = false
            title = null
            description = null
            statistics = null
        }
        // Each key check runs only when its bit was set above and the map is non-null; otherwise
        // the result is false.
        var hasLike = if ((dirtyFlags and 0x400L) != 0L && statistics != null) statistics.containsKey("LIKE") else false
        val viewKeyPresent = if ((dirtyFlags and 0x1000L) != 0L && statistics != null) statistics.containsKey("VIEW") else false
        var hasComment = if ((dirtyFlags and 0x10L) != 0L && statistics != null) statistics.containsKey("COMMENT") else false
        // Presence is then recorded as bits 0x40/0x20 for comments, 0x4000/0x2000 for likes and
        // 0x10000/0x8000 for views, and each count below is read only when its "present" bit is
        // set.
        if ((dirtyFlags and 0x5L) != 0L) {
            if (!hasStatistics) {
                hasComment = false
            }
            if (!hasStatistics) {
                hasLike = false
            }
            if (hasStatistics) {
                hasView = viewKeyPresent
            }
            if ((dirtyFlags and 0x5L) != 0L) {
                if (hasComment) dirtyFlags = dirtyFlags or 0x40L else dirtyFlags = dirtyFlags or 0x20L
            }
            if ((dirtyFlags and 0x5L) != 0L) {
                if (hasLike) dirtyFlags = dirtyFlags or 0x4000L else dirtyFlags = dirtyFlags or 0x2000L
            }
            if ((dirtyFlags and 0x5L) != 0L) {
                if (hasView) dirtyFlags = dirtyFlags or 0x10000L else dirtyFlags = dirtyFlags or 0x8000L
            }
        } else {
            hasLike = false
            hasComment = false
        }
        val viewCount = if ((dirtyFlags and 0x10000L) != 0L && statistics != null) statistics["VIEW"] else null
        val commentCount = if ((dirtyFlags and 0x40L) != 0L && statistics != null) statistics["COMMENT"] else null
        val likeCount = if ((dirtyFlags and 0x4000L) != 0L && statistics != null) statistics["LIKE"] else null
        val callDrawableDif0 = (dirtyFlags and 0x5L) != 0L
        val likedByText: String?
        val viewText: String?
        val commentText: String?
        if (callDrawableDif0) {
            // A missing count shows as "0". For statistics {"LIKE" to "12"}, hasLike is true and
            // hasComment and hasView are false, so commentText is "0", viewText is "0" and
            // likedByText is "等12人赞过".
            commentText = if (!hasComment) "0" else commentCount
            viewText = if (hasView) viewCount else "0"
            likedByText = "等" + (if (!hasLike) "0" else likeCount) + "人赞过"
        } else {
            likedByText = null
            viewText = null
            commentText = null
        }
        if (callDrawableDif0) {
            TextViewBindingAdapter.setText(this.descriptionTv, description)
            // The stats row follows the podcast rule: it is shown only when the item has a
            // non-empty podcast URL.
            this.statsLayout.visibility = podcastVisibility
            TextViewBindingAdapter.setText(this.commentCountTv, commentText)
            TextViewBindingAdapter.setText(this.titleTv, title)
            TextViewBindingAdapter.setText(this.likedByTv, likedByText)
            TextViewBindingAdapter.setText(this.viewCountTv, viewText)
        }
        // Click handlers are attached only on a full rebind, so setItem never replaces them; each
        // callback carries the id that onClick switches on.
        if ((dirtyFlags and 0x4L) != 0L) {
            ClickHelper.setDebouncedClickListener(this.rootLayout, this.firstCallback)
            ClickHelper.setDebouncedClickListener(this.statsLayout, this.secondCallback)
            ClickHelper.setDebouncedClickListener(this.tagsLayout, this.thirdCallback)
            ClickHelper.setDebouncedClickListener(this.likeLayout, this.fourthCallback)
            ClickHelper.setDebouncedClickListener(this.favoriteLayout, this.fifthCallback)
            ClickHelper.setDebouncedClickListener(this.moreContainer, this.sixthCallback)
        }
    }

    /**
     * The ids match the callbacks made in init: 1 card, 2 stats row to podcast, 3 tags row to
     * comment, 4 like, 5 favorite, 6 more. With no listener nothing happens; with one, item_!!
     * throws if no item is set.
     */
    public override fun onClick(sourceId: Int) {
        when(sourceId) {
            1 -> {
                val item_ = this.mItem
                val listener_ = this.mListener
                if (listener_ != null) {
                    listener_.onClickListener.invoke(item_!!)
                }
            }
            2 -> {
                val item_ = this.mItem
                val listener_ = this.mListener
                if (listener_ != null) {
                    listener_.onPlayPodcastClickListener.invoke(item_!!)
                }
            }
            3 -> {
                val item_ = this.mItem
                val listener_ = this.mListener
                if (listener_ != null) {
                    listener_.onCommentClickListener.invoke(item_!!)
                }
            }
            4 -> {
                val item_ = this.mItem
                val listener_ = this.mListener
                if (listener_ != null) {
                    listener_.onLikeClickListener.invoke(item_!!)
                }
            }
            5 -> {
                val item_ = this.mItem
                val listener_ = this.mListener
                if (listener_ != null) {
                    listener_.onFavoriteClickListener.invoke(item_!!)
                }
            }
            6 -> {
                val item_ = this.mItem
                val listener_ = this.mListener
                if (listener_ != null) {
                    // The more handler receives moreContainer taken from the listener's binding,
                    // not from this binding.
                    val urlLayout_ = listener_.binding.moreContainer
                    listener_.onMoreClickListener.invoke(urlLayout_, item_!!)
                }
            }
        }
    }

    /**
     * True while any flag is set, which includes the time after construction until the first
     * executeBindings.
     */
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x4 is inside the 0x5 mask, so the next pass refreshes all text and also reattaches
     * every click handler.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        super.requestRebind()
    }

    /**
     * No observable fields are tracked, so a field change never triggers a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * 27 is the number of view slots mapBindings fills, matching indices 0–26 used by the private
     * constructor.
     */
    public constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, mapBindings(bindingComponent, view, 27, null, sViewsWithIds))

    companion object {
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.selectedIv, 11)
            put(R.id.avatarContainer, 12)
            put(R.id.iv_avatar, 13)
            put(R.id.usernameTv, 14)
            put(R.id.publishTv, 15)
            put(R.id.bannerIv, 16)
            put(R.id.moreInfoContainer, 17)
            put(R.id.recAvatarContainer, 18)
            put(R.id.avatar1Iv, 19)
            put(R.id.avatar2Iv, 20)
            put(R.id.avatar3Iv, 21)
            put(R.id.podcastContainer, 22)
            put(R.id.iv_favorite, 23)
            put(R.id.tv_favorite, 24)
            put(R.id.iv_like, 25)
            put(R.id.tv_like, 26)
        }
    }

    /**
     * Clears the tags on the bound views, creates the six callbacks with their onClick ids, and
     * only then queues the first full pass.
     */
    init {
        this.descriptionTv.setTag(null)
        this.rootLayout = os[0] as RoundCornerConstraintLayout
        this.rootLayout.setTag(null)
        this.statsLayout = os[3] as LinearLayout
        this.statsLayout.setTag(null)
        this.tagsLayout = os[6] as LinearLayout
        this.tagsLayout.setTag(null)
        this.commentCountTv = os[7] as TextView
        this.commentCountTv.setTag(null)
        this.likeLayout = os[8] as LinearLayout
        this.likeLayout.setTag(null)
        this.favoriteLayout = os[9] as LinearLayout
        this.favoriteLayout.setTag(null)
        this.moreContainer.setTag(null)
        this.titleTv.setTag(null)
        this.likedByTv.setTag(null)
        this.viewCountTv.setTag(null)
        setRootTag(view)
        this.sixthCallback = ClickListener(this, 6)
        this.secondCallback = ClickListener(this, 2)
        this.thirdCallback = ClickListener(this, 3)
        this.fourthCallback = ClickListener(this, 4)
        this.fifthCallback = ClickListener(this, 5)
        this.firstCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * No variable can be set by id; callers use setItem and setListener.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
