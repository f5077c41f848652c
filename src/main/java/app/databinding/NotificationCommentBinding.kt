/*
 * Binds one notification list row for a comment. The listener, a NotificationCommentItem, supplies
 * the bean, the time text and an isLiked LiveData. The viewModel, a NotificationCommentViewHolder,
 * supplies the callbacks run on clicks. Setters and invalidateAll mark bits in mDirtyFlags (0x1
 * liked value changed, 0x2 new item, 0x4 new viewModel, 0x8 full invalidate) and request a rebind.
 * executeBindings derives texts, visibilities, the heart drawable and the cover from those bits,
 * and onClick forwards each click to the viewModel along with the current item.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import callback.ClickListener
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.NotificationCommentBean
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import app.common.binding.ImageBindingAdapter
import account.notification.ui.NotificationCommentAdapter
import androidx.appcompat.content.res.AppCompatResources

/**
 * The parent receives nine views by index; slots 0, 1, 9, 10 and 11 are kept here.
 */
class NotificationCommentBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : NotificationListItemBinding(bindingComponent, root, bindings[5] as TextView, bindings[4] as TextView, bindings[2] as TextView, bindings[12] as RoundCornerImageView, bindings[8] as LinearLayout, bindings[6] as LinearLayout, bindings[7] as TextView, bindings[3] as TextView, bindings[13] as FrameLayout), ClickListener.Listener {
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * 0x2 makes the next pass read again everything taken from the item, including its liked
     * LiveData.
     */
    override fun setListener(listener: NotificationCommentAdapter.NotificationCommentItem?) {
        this.listener = listener
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }
    /**
     * 0x4 is in no mask executeBindings checks; the viewModel is read only in onClick.
     */
    override fun setViewModel(viewModel: NotificationCommentAdapter.NotificationCommentViewHolder?) {
        this.viewModel = viewModel
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L
        }
        requestRebind()
    }
    /**
     * Slot 0 is the liked LiveData registered in executeBindings; any other slot reports no
     * change.
     */
    override fun onFieldChange(localFieldId: Int, intf: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeListenerIsLiked((intf as androidx.lifecycle.MutableLiveData<*>?), fieldId)
            }
        }
        return false
    }
    /**
     * A new liked value sets 0x1. That bit reaches the heart drawable through the 0xb mask but
     * skips the 0xa block for texts and images.
     */
    private fun onChangeListenerIsLiked(listenerIsLiked: androidx.lifecycle.MutableLiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }
    /**
     * Example: when only the liked value changes, the flags are 0x1. 0x1 & 0xb is nonzero, so the
     * drawable is rebuilt and set. 0x1 & 0xa is zero, so bean stays null, cover ends null, and no
     * text or image call is made, leaving those views as last bound.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val listener = this.listener
        val listenerDirty = dirtyFlags and 0xbL
        var replyContentVisibility = 0
        var likeDrawable: Drawable? = null
        var bean: NotificationCommentBean? = null
        var timeText: String? = null
        var nickname: String? = null
        var avatarUrl: String? = null
        var refContent: String? = null
        var auditPassed = false
        var title: String? = null
        var replyContent: String? = null
        var refContentVisibility = 0
        var coverVisibility = 0
        if (listenerDirty != 0L) {
            // read listener.isLiked
            val isLiked = listener?.liked
            // Observes the current item's liked LiveData on each such pass. A missing item or a
            // null value reads as not liked through safeUnbox, giving the outline heart.
            updateLiveDataRegistration(0, isLiked)
            val liked = ViewDataBinding.safeUnbox(isLiked?.value as Boolean?)
            if (listenerDirty != 0L) {
                dirtyFlags = dirtyFlags or (if (liked) 8192L else 4096L)
            }
            likeDrawable = AppCompatResources.getDrawable(
                this.mboundView10.context,
                if (liked) cn.pelrodor.ai.common.util.R.drawable.community_item_heart_filled_ic
                else cn.pelrodor.ai.common.util.R.drawable.community_item_heart_ic
            )
            // 0xa means a new item or a full invalidate; only then are the bean fields read.
            val listenerDirty1 = dirtyFlags and 0xaL
            if (listenerDirty1 != 0L) {
                if (listener != null) {
                    bean = listener.bean
                    timeText = listener.time
                }
                var fromUserInfo: UserProfileBean? = null
                if (bean != null) {
                    fromUserInfo = bean.fromUserInfo
                    refContent = bean.refContent
                    // With no bean, auditPassed stays false, so the badge container is hidden and
                    // no cover is loaded.
                    auditPassed = bean.isAuditPassed()
                    title = bean.title
                    replyContent = bean.replyContent
                }
                if (listenerDirty1 != 0L) {
                    // A passed audit sets 0x80 (with 0x20), otherwise 0x40 (with 0x10); the cover
                    // read below tests 0x80.
                    dirtyFlags = dirtyFlags or (if (auditPassed) 160L else 80L)
                }
                if (fromUserInfo != null) {
                    nickname = fromUserInfo.nickname
                    avatarUrl = fromUserInfo.avatarUrl
                }
                val refContentEmpty = TextUtils.isEmpty(refContent)
                coverVisibility = if (auditPassed) View.VISIBLE else View.GONE
                val replyContentEmpty = TextUtils.isEmpty(replyContent)
                if ((dirtyFlags and 0xaL) != 0L) {
                    dirtyFlags = dirtyFlags or (if (refContentEmpty) 512L else 256L)
                }
                if ((dirtyFlags and 0xaL) != 0L) {
                    dirtyFlags = dirtyFlags or (if (replyContentEmpty) 2048L else 1024L)
                }
                // Null or empty refContent hides leftContainer, and null or empty replyContent
                // hides the subtitle; for example, replyContent "" gives GONE.
                refContentVisibility = if (refContentEmpty) View.GONE else View.VISIBLE
                replyContentVisibility = if (!replyContentEmpty) View.VISIBLE else View.GONE
            }
        }
        // the cover is only shown for comments that passed the audit
        var cover = if ((dirtyFlags and 0x80L) != 0L && bean != null) bean.cover else null
        // The cover survives only when the item was read this pass and the audit passed; in every
        // other case it is null.
        val listenerDirty2 = dirtyFlags and 0xaL
        if (listenerDirty2 == 0L || !auditPassed) {
            cover = null
        }
        if (listenerDirty2 != 0L) {
            this.subtitleText.visibility = replyContentVisibility
            TextViewBindingAdapter.setText(this.subtitleText, replyContent)
            TextViewBindingAdapter.setText(this.timeText, timeText)
            TextViewBindingAdapter.setText(this.actionText, nickname)
            val coverImage = this.avatarImage
            // The cover is loaded into avatarImage with the audit-failed placeholder drawable, so
            // a null cover still gets that drawable.
            ImageBindingAdapter.loadImage(coverImage, cover, AppCompatResources.getDrawable(coverImage.context, R.drawable.notification_audit_failed_img_placeholder), 0)
            this.badgeContainer.visibility = coverVisibility
            // mboundView1 shows the sender's avatar taken from fromUserInfo; with no sender, the
            // address is null.
            ImageBindingAdapter.loadImage(this.mboundView1, avatarUrl, null, 0)
            this.leftContainer.visibility = refContentVisibility
            TextViewBindingAdapter.setText(this.countText, refContent)
            TextViewBindingAdapter.setText(this.titleText, title)
        }
        if ((dirtyFlags and 0x8L) != 0L) {
            // Clicks go through ClickHelper.setDebouncedClickListener and are attached only on a
            // full invalidate, since the callbacks are fixed.
            ClickHelper.setDebouncedClickListener(this.mboundView0, mCallback1)
            ClickHelper.setDebouncedClickListener(this.replyContainer, mCallback3)
            ClickHelper.setDebouncedClickListener(this.mboundView9, mCallback2)
        }
        // Uses the same 0xb mask as the block that built likeDrawable, so the drawable set here is
        // always the one just derived.
        if ((dirtyFlags and 0xbL) != 0L) {
            this.mboundView10.setImageDrawable(likeDrawable)
        }
    }
    /**
     * 1 is the whole row, 3 replyContainer and 2 mboundView9, and each hands the current item to
     * the matching viewModel callback. Nothing happens while no viewModel is set. With a viewModel
     * but no item, listener!! throws, so both must be set before the row is clicked.
     */
    override fun onClick(sourceView: Int) {
        when (sourceView) {
            3 -> {
                // callback3
                val listener = this.listener
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onCommentClickListener.invoke(listener!!)
                }
            }
            1 -> {
                // callback1
                val listener = this.listener
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onClickListener.invoke(listener!!)
                }
            }
            2 -> {
                // callback2
                val listener = this.listener
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onLikeClickListener.invoke(listener!!)
                }
            }
        }
    }
    val mCallback3: ClickListener
    val mCallback1: ClickListener
    val mCallback2: ClickListener
    // pending rebind flags
    var mDirtyFlags: Long = -1

    val mboundView0: LinearLayout
    val mboundView1: RoundCornerImageView
    val mboundView10: ImageView
    val replyContainer: LinearLayout
    val mboundView9: LinearLayout
    /**
     * Maps 15 slots; 13 and 14 are found by id through sViewsWithIds, the rest by their binding
     * tags.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, null, sViewsWithIds)) {
    }

    /**
     * Clears the binding tags on the root and the bound views. The callbacks are built before
     * invalidateAll, so the first pass, flagged 0x8, attaches them.
     */
    init {
        this.subtitleText.tag = null
        this.timeText.tag = null
        this.actionText.tag = null
        this.avatarImage.tag = null
        this.badgeContainer.tag = null
        this.mboundView0 = bindings[0] as LinearLayout
        this.mboundView0.tag = null
        this.mboundView1 = bindings[1] as RoundCornerImageView
        this.mboundView1.tag = null
        this.mboundView10 = bindings[10] as ImageView
        this.mboundView10.tag = null
        this.replyContainer = bindings[11] as LinearLayout
        this.replyContainer.tag = null
        this.mboundView9 = bindings[9] as LinearLayout
        this.mboundView9.tag = null
        this.leftContainer.tag = null
        this.countText.tag = null
        this.titleText.tag = null
        setRootTag(root)
        // listeners
                mCallback3 = ClickListener(this, 3)
                mCallback1 = ClickListener(this, 1)
                mCallback2 = ClickListener(this, 2)
        invalidateAll()
    }
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.userAvatarIv, 13)
            put(R.id.redDotIv, 14)
        }
    }

}
