/*
 * Binds a community report post row. The item supplies a report bean, author fields and five
 * LiveData values (likers visible, like count, liked, favorite count, favorited), and the header
 * holder supplies the click callbacks. Setters and LiveData changes OR low bits into mDirtyFlags;
 * executeBindings snapshots and clears them, computes only the values whose masks match, and ORs
 * higher bits to remember which branch each boolean took. LiveData is observed under local ids
 * 0–4, and changes come back through onFieldChange.
 */
package app.community.databinding

import callback.ClickListener

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.common.binding.ImageBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import app.community.list.CommunityListAdapter
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderFrameLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerFrameLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.CommunityReportDetailBean
import cn.pelrodor.ai.community.impl.bean.CommunityReportExtraBean

/**
 * Slots 20–29 come from the ids in sViewsWithIds. The superclass receives sixteen slots in the
 * constructor order shown.
 */
class CommunityReportItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : CommunityPostItemBaseBinding(
    bindingComponent,
    root,
    bindings[23] as RoundCornerFrameLayout,
    bindings[24] as RoundCornerImageView,
    bindings[25] as RoundCornerFrameLayout,
    bindings[26] as RoundCornerImageView,
    bindings[27] as RoundCornerFrameLayout,
    bindings[28] as RoundCornerImageView,
    bindings[20] as FrameLayout,
    bindings[5] as RoundCornerImageView,
    bindings[8] as TextView,
    bindings[19] as LinearLayout,
    bindings[4] as TextView,
    bindings[9] as LinearLayout,
    bindings[1] as ImageView,
    bindings[7] as TextView,
    bindings[6] as TextView,
    bindings[3] as TextView,
), ClickListener.Listener {
    // Dirty flags for data binding
    var mDirtyFlags: Long = -1L
    
    // Bound views
    @JvmField
    val root: RoundCornerConstraintLayout
    /**
     * These views live on this class rather than the base binding, and each is read from a fixed
     * slot in init.
     */
    val likesText: TextView
    val commentContainer: LinearLayout
    val commentCount: TextView
    val favoriteContainer: LinearLayout
    val favoriteIcon: ImageView
    val favoriteCount: TextView
    val likeContainer: LinearLayout
    val likeIcon: ImageView
    val likeCount: TextView
    val coverImage2: RoundCornerImageView
    /**
     * Also passed to the header's more-click callback as its view argument.
     */
    val moreContainer: LinearLayout
    
    // Click listeners
    val onRootClickListener: ClickListener
    /**
     * Source ids are 1 root, 5 more, 2 comment, 3 favorite and 4 like, and onClick switches on
     * these numbers.
     */
    val onMoreClickListener: ClickListener
    val onCommentClickListener: ClickListener
    val onFavoriteClickListener: ClickListener
    val onLikeClickListener: ClickListener

    /**
     * Walks the root view tree into a 30-slot array before the private constructor casts the
     * slots.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 30, null, sViewsWithIds)
    )

    init {
        // Initialize other views from bindings
        moreContainer = bindings[22] as LinearLayout
        val podcastContainer = bindings[29] as LinearLayout
        val sharedResearchTag = bindings[21] as GradientBorderFrameLayout
        
        playIcon.setTag(null)
        titleTv.setTag(null)
        
        this.root = bindings[0] as RoundCornerConstraintLayout
        this.root.setTag(null)
        
        likesText = bindings[10] as TextView
        likesText.setTag(null)
        
        commentContainer = bindings[11] as LinearLayout
        commentContainer.setTag(null)
        
        commentCount = bindings[12] as TextView
        commentCount.setTag(null)
        
        favoriteContainer = bindings[13] as LinearLayout
        favoriteContainer.setTag(null)
        
        favoriteIcon = bindings[14] as ImageView
        favoriteIcon.setTag(null)
        
        favoriteCount = bindings[15] as TextView
        favoriteCount.setTag(null)
        
        likeContainer = bindings[16] as LinearLayout
        likeContainer.setTag(null)
        
        likeIcon = bindings[17] as ImageView
        likeIcon.setTag(null)
        
        likeCount = bindings[18] as TextView
        likeCount.setTag(null)
        
        coverImage2 = bindings[2] as RoundCornerImageView
        coverImage2.setTag(null)
        
        moreContainer.setTag(null)
        contentTv.setTag(null)
        footerContainer.setTag(null)
        moreIcon.setTag(null)
        likeTv.setTag(null)
        commentTv.setTag(null)
        shareTv.setTag(null)
        
        setRootTag(root)
        
        // Initialize click listeners
        onRootClickListener = ClickListener(this, 1)
        onMoreClickListener = ClickListener(this, 5)
        onCommentClickListener = ClickListener(this, 2)
        onFavoriteClickListener = ClickListener(this, 3)
        onLikeClickListener = ClickListener(this, 4)
        
        // Sets only bit 0x80. Every item-driven mask in executeBindings contains 0x80, so the
        // first pass computes and writes every view and attaches all five click listeners.
        invalidateAll()
    }

    /**
     * Callbacks are read from the header holder at tap time, and each case does nothing while the
     * header is null.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                val reportItem = item
                val header = headerItem
                if (header != null) {
                    header.onClickListener.invoke(reportItem!!)
                }
            }
            2 -> {
                val reportItem = item
                val header = headerItem
                if (header != null) {
                    header.onCommentClickListener.invoke(reportItem!!)
                }
            }
            3 -> {
                val reportItem = item
                val header = headerItem
                if (header != null) {
                    header.onFavoriteClickListener.invoke(reportItem!!)
                }
            }
            4 -> {
                val reportItem = item
                val header = headerItem
                if (header != null) {
                    header.onLikeClickListener.invoke(reportItem!!)
                }
            }
            5 -> {
                val reportItem = item
                val header = headerItem
                if (header != null) {
                    val nonNullItem = reportItem!!
                    // Takes moreContainer from the binding the header holds, so the callback gets
                    // that view together with the item.
                    val moreContainer = (header.binding as CommunityReportItemBinding).moreContainer
                    header.onMoreClickListener.invoke(moreContainer, nonNullItem)
                }
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 128L
        }
        requestRebind()
    }

    /**
     * localFieldId matches the index given to updateLiveDataRegistration: 0 likers visible, 1 like
     * count, 2 liked, 3 favorite count, 4 favorited. Returning true makes the base class schedule
     * a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = when (localFieldId) {
        0 -> onChangeItemLikersVisible(`object` as androidx.lifecycle.LiveData<*>?, fieldId)
        1 -> onChangeItemLikeCount(`object` as androidx.lifecycle.LiveData<*>?, fieldId)
        2 -> onChangeItemLiked(`object` as androidx.lifecycle.LiveData<*>?, fieldId)
        3 -> onChangeItemFavoriteCount(`object` as androidx.lifecycle.LiveData<*>?, fieldId)
        4 -> onChangeItemFavorited(`object` as androidx.lifecycle.LiveData<*>?, fieldId)
        else -> false
    }
    /**
     * Only fieldId 0 counts, the id reported for LiveData updates. Each source ORs its own bit (1,
     * 2, 4, 8, 0x10), which wakes just its block in executeBindings.
     */
    private fun onChangeItemLikersVisible(likersVisible: androidx.lifecycle.LiveData<*>?, fieldId: Int): Boolean =
        if (fieldId == 0) {
            synchronized(this@CommunityReportItemBinding) {
                mDirtyFlags = mDirtyFlags or 1L
            }
            true
        } else false
    private fun onChangeItemLikeCount(likeCount: androidx.lifecycle.LiveData<*>?, fieldId: Int): Boolean =
        if (fieldId == 0) {
            synchronized(this@CommunityReportItemBinding) {
                mDirtyFlags = mDirtyFlags or 2L
            }
            true
        } else false
    private fun onChangeItemLiked(liked: androidx.lifecycle.LiveData<*>?, fieldId: Int): Boolean =
        if (fieldId == 0) {
            synchronized(this@CommunityReportItemBinding) {
                mDirtyFlags = mDirtyFlags or 4L
            }
            true
        } else false
    private fun onChangeItemFavoriteCount(favoriteCount: androidx.lifecycle.LiveData<*>?, fieldId: Int): Boolean =
        if (fieldId == 0) {
            synchronized(this@CommunityReportItemBinding) {
                mDirtyFlags = mDirtyFlags or 8L
            }
            true
        } else false
    private fun onChangeItemFavorited(favorited: androidx.lifecycle.LiveData<*>?, fieldId: Int): Boolean =
        if (fieldId == 0) {
            synchronized(this@CommunityReportItemBinding) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            true
        } else false
    /**
     * Bit 0x20 sits in every value mask (0xa1, 0xa2, 0xa0, 0xa4, 0xa8, 0xb0). A new item therefore
     * recomputes every field and re-registers all five LiveData sources.
     */
    override fun setItem(ReportItem: CommunityListAdapter.CommunityReportItem?) {
        this.item = ReportItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }
    /**
     * Bit 0x40 is outside every mask in executeBindings, so a new header causes no view writes and
     * is only read by onClick.
     */
    override fun setHeader(header: CommunityListAdapter.CommunityListViewHolder?) {
        this.headerItem = header
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val reportItem = item
        var shareText: String? = null
        var contentText: String? = null
        var title: String? = null
        var statistics: Map<String, String>? = null
        var avatar: String? = null
        var hasStatistics = false
        var moreVisibility = 0
        var summary: String? = null
        var likeDrawable: Drawable? = null
        var favoriteCountText: String? = null
        var favoriteDrawable: Drawable? = null
        var likeCountText: String? = null
        var likersText: String? = null
        var likersVisibility = 0
        // 0xbf is every low bit except 0x40, so a header-only change skips this whole block.
        if ((dirtyFlags and 0xbfL) != 0L) {
            moreVisibility = View.GONE
            if ((dirtyFlags and 0xa1L) != 0L) {
                val likersVisible = reportItem?.hasLikeUsers
                // Registering under id 0 observes the new LiveData in place of the previous one,
                // so its later changes arrive as bit 1.
                updateLiveDataRegistration(0, likersVisible)
                // safeUnbox turns a null Boolean into false, so a missing item or value hides the
                // likers row.
                val showLikers = ViewDataBinding.safeUnbox(likersVisible?.value)
                dirtyFlags = dirtyFlags or if (showLikers) 131072L else 65536L
                likersVisibility = if (!showLikers) View.GONE else View.VISIBLE
            }
            if ((dirtyFlags and 0xa2L) != 0L) {
                val likeCountData = reportItem?.likeCount
                updateLiveDataRegistration(1, likeCountData)
                likeCountText = likeCountData?.value
                // Example: like count "12" gives "等12人赞过" in likesText.
                likersText = "等" + likeCountText + "人赞过"
            }
            if ((dirtyFlags and 0xa0L) != 0L) {
                var report: CommunityReportDetailBean? = null
                var moreVisible = false
                if (reportItem != null) {
                    report = reportItem.report
                    shareText = reportItem.authorInfo
                    moreVisible = reportItem.highlight
                    contentText = reportItem.authorNickname
                }
                dirtyFlags = dirtyFlags or if (moreVisible) 2048L else 1024L
                var extra: CommunityReportExtraBean? = null
                if (report != null) {
                    title = report.title
                    summary = report.summary
                    extra = report.extra
                    statistics = report.statistics
                }
                // moreVisibility starts as GONE and becomes VISIBLE only when the item's highlight
                // is true.
                if (moreVisible) {
                    moreVisibility = View.VISIBLE
                }
                avatar = extra?.authorAvatar
                hasStatistics = statistics != null
                // 10485760 is 0xA00000 (bits 0x800000 and 0x200000) and 5242880 is 0x500000. Only
                // the 0xA00000 bits enable the containsKey checks below, so a report without
                // statistics never looks up keys.
                dirtyFlags = dirtyFlags or if (hasStatistics) 10485760L else 5242880L
            } else {
                moreVisibility = 0
            }
            if ((dirtyFlags and 0xa4L) != 0L) {
                val likedData = reportItem?.likedState
                updateLiveDataRegistration(2, likedData)
                val liked = ViewDataBinding.safeUnbox(likedData?.value)
                dirtyFlags = dirtyFlags or if (liked) 32768L else 16384L
                // The drawable is resolved through the icon's own context, so that view's
                // resources and theme apply.
                val context: Context = likeIcon.context
                val iconId = if (liked) {
                    cn.pelrodor.ai.common.util.R.drawable.community_item_heart_filled_ic
                } else {
                    cn.pelrodor.ai.common.util.R.drawable.community_item_heart_ic
                }
                likeDrawable = androidx.core.content.ContextCompat.getDrawable(context, iconId)
            }
            if ((dirtyFlags and 0xa8L) != 0L) {
                val favoriteCountData = reportItem?.favoriteCount
                updateLiveDataRegistration(3, favoriteCountData)
                favoriteCountText = favoriteCountData?.value
            }
            if ((dirtyFlags and 0xb0L) != 0L) {
                val favoritedData = reportItem?.favoritedState
                updateLiveDataRegistration(4, favoritedData)
                val favorited = ViewDataBinding.safeUnbox(favoritedData?.value)
                dirtyFlags = dirtyFlags or if (favorited) 524288L else 262144L
                val context: Context = favoriteIcon.context
                val iconId = if (favorited) {
                    R.drawable.community_item_favorite_filled_ic
                } else {
                    R.drawable.community_item_favorite_ic
                }
                favoriteDrawable = androidx.core.content.ContextCompat.getDrawable(context, iconId)
            }
        }
        var containsView = false
        // statistics is assigned only when 0xa0 matched, so in other passes it stays null and
        // these checks do not run.
        if ((dirtyFlags and 0x200000L) != 0L && statistics != null) {
            containsView = statistics.containsKey("VIEW")
        }
        var containsComment = false
        if ((dirtyFlags and 0x800000L) != 0L && statistics != null) {
            containsComment = statistics.containsKey("COMMENT")
        }
        // Presence becomes another pair of derived bits: VIEW present gives 0x2000, otherwise
        // 0x1000; COMMENT present gives 0x200, otherwise 0x100. Only 0x2000 and 0x200 lead to map
        // lookups.
        if ((dirtyFlags and 0xa0L) != 0L) {
            if (!hasStatistics) {
                containsView = false
            }
            if (!hasStatistics) {
                containsComment = false
            }
            dirtyFlags = dirtyFlags or if (containsView) 0x2000L else 0x1000L
            dirtyFlags = dirtyFlags or if (containsComment) 0x200L else 0x100L
        } else {
            containsComment = false
            containsView = false
        }
        var commentCountText: String? = null
        if ((dirtyFlags and 0x200L) != 0L && statistics != null) {
            commentCountText = statistics["COMMENT"]
        }
        var viewCountText: String? = null
        if ((dirtyFlags and 0x2000L) != 0L && statistics != null) {
            viewCountText = statistics["VIEW"]
        }
        // A missing key or a null map shows "0". Example: statistics {VIEW=5} sets 0x2000 and
        // 0x100, so viewCountText is "5" and the skipped comment lookup leaves null, which becomes
        // "0".
        if ((dirtyFlags and 0xa0L) != 0L) {
            if (!containsComment) {
                commentCountText = "0"
            }
            if (!containsView) {
                viewCountText = "0"
            }
        } else {
            viewCountText = null
            commentCountText = null
        }
        // Bit 0x80 comes only from invalidateAll. The placeholder image and the five debounced
        // listeners are therefore set per invalidation, not on each item change.
        if ((dirtyFlags and 0x80L) != 0L) {
            ImageBindingAdapter.loadImage(playIcon, null, androidx.core.content.ContextCompat.getDrawable(playIcon.context, R.drawable.community_banner_placeholder_img), 0)
            ClickHelper.setDebouncedClickListener(this.root, this.onRootClickListener)
            ClickHelper.setDebouncedClickListener(this.commentContainer, this.onCommentClickListener)
            ClickHelper.setDebouncedClickListener(this.favoriteContainer, this.onFavoriteClickListener)
            ClickHelper.setDebouncedClickListener(this.likeContainer, this.onLikeClickListener)
            ClickHelper.setDebouncedClickListener(this.moreContainer, this.onMoreClickListener)
        }
        if ((dirtyFlags and 0xa0L) != 0L) {
            // The pairing is as written: titleTv gets summary, likeTv the report title, commentTv
            // the view count, commentCount the comment count, contentTv the author nickname and
            // shareTv the author info.
            TextViewBindingAdapter.setText(this.titleTv, summary)
            TextViewBindingAdapter.setText(this.commentCount, commentCountText)
            ImageBindingAdapter.loadImage(this.coverImage2, avatar, null, 0)
            TextViewBindingAdapter.setText(this.contentTv, contentText)
            this.moreIcon.setVisibility(moreVisibility)
            TextViewBindingAdapter.setText(this.likeTv, title)
            TextViewBindingAdapter.setText(this.commentTv, viewCountText)
            TextViewBindingAdapter.setText(this.shareTv, shareText)
        }
        if ((dirtyFlags and 0xa1L) != 0L) {
            // likesText and footerContainer share one visibility, driven only by the likers flag.
            this.likesText.setVisibility(likersVisibility)
            this.footerContainer.setVisibility(likersVisibility)
        }
        if ((dirtyFlags and 0xa2L) != 0L) {
            TextViewBindingAdapter.setText(this.likesText, likersText)
            TextViewBindingAdapter.setText(this.likeCount, likeCountText)
        }
        if ((dirtyFlags and 0xb0L) != 0L) {
            this.favoriteIcon.setImageDrawable(favoriteDrawable)
        }
        if ((dirtyFlags and 0xa8L) != 0L) {
            TextViewBindingAdapter.setText(this.favoriteCount, favoriteCountText)
        }
        // Icon writes have their own masks, so a liked toggle swaps only likeIcon's drawable. For
        // example, flags 0x4 match 0xa4, but 0x4 and 0xa0 is 0, so the text block is skipped.
        if ((dirtyFlags and 0xa4L) != 0L) {
            this.likeIcon.setImageDrawable(likeDrawable)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        init {
            // These ids fill slots 20–29: slots 23–28 are three avatar container and image pairs
            // for the base class, and 22 becomes moreContainer.
            sViewsWithIds.put(R.id.avatarContainer, 20)
            sViewsWithIds.put(R.id.sharedResearchTag, 21)
            sViewsWithIds.put(R.id.moreInfoContainer, 22)
            sViewsWithIds.put(R.id.avatar1Container, 23)
            sViewsWithIds.put(R.id.avatar1Iv, 24)
            sViewsWithIds.put(R.id.avatar2Container, 25)
            sViewsWithIds.put(R.id.avatar2Iv, 26)
            sViewsWithIds.put(R.id.avatar3Container, 27)
            sViewsWithIds.put(R.id.avatar3Iv, 28)
            sViewsWithIds.put(R.id.podcastContainer, 29)
        }
    }

    /**
     * Every variable id reports false; item and header are set only through setItem and setHeader.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
