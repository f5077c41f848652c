/*
 * Binds one like-notification row. When the row item is set, executeBindings copies the item's
 * time into the inherited views, along with the sender's nickname and avatar URL, the cover, the
 * referenced text and the title. A debounced click on the row root calls the view model's
 * onClickListener with the item. All pending work lives in mDirtyFlags: setListener sets bit 1,
 * setViewModel sets bit 2 and invalidateAll sets bit 4, and each of them requests a rebind.
 * executeBindings takes and clears the flags under the lock before it reads any field. Only bits 1
 * and 4 refresh views, so the view model is read only when a click happens.
 */
package app.databinding

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.NotificationLikeBean
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import app.common.binding.ImageBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import callback.ClickListener
import account.notification.ui.NotificationLikeAdapter
import androidx.appcompat.content.res.AppCompatResources

/**
 * The slots array comes from mapBindings. Slots 2 to 8 go to the parent constructor as the shared
 * views, and slots 0 and 1 become rootView and avatarView in init.
 */
class NotificationLikeItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : NotificationDetailItemBinding(
    bindingComponent,
    root,
    bindings.get(4) as TextView?,
    bindings.get(2) as TextView?,
    bindings.get(7) as RoundCornerImageView?,
    bindings.get(5) as LinearLayout?,
    bindings.get(6) as TextView?,
    bindings.get(3) as TextView?,
    bindings.get(8) as FrameLayout?,
), ClickListener.Listener {
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * Starts with every bit set, but the invalidateAll call in init replaces it with 4 before any
     * binding pass. A value of 0 means nothing is pending.
     */
    @JvmField
    var mDirtyFlags: Long = -1L
    @JvmField
    val rootView: LinearLayout
    @JvmField
    val avatarView: RoundCornerImageView
    @JvmField
    val clickCallback: ClickListener

    /**
     * Public entry point. It maps the inflated tree into 10 slots, places the views whose ids
     * appear in sViewsWithIds in slots 8 and 9, then delegates to the private constructor.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds)
    )

    /**
     * Clears the binding tags on the mapped views and tags the root. The click callback is
     * assigned before invalidateAll, so the first executeBindings pass has a callback to attach.
     */
    init {
        titleText?.setTag(null)
        subtitleText?.setTag(null)
        avatarImage?.setTag(null)
        rootView = (bindings.get(0) as LinearLayout?).apply {
            this?.setTag(null)
        }!!
        avatarView = (bindings.get(1) as RoundCornerImageView?).apply {
            this?.setTag(null)
        }!!
        itemContainer.setTag(null)
        timeText?.setTag(null)
        statusText?.setTag(null)
        setRootTag(root)

        // The number 1 comes back to onClick as sourceView. This binding has a single click
        // source, so onClick never checks it.
        this.clickCallback = ClickListener(this, 1)
        invalidateAll();

    }

    /**
     * Both listener and viewModel are read at click time, so a later setter call takes effect
     * without a rebind. If a view model with a callback is set while listener is null, the !!
     * throws.
     */
    override fun onClick(sourceView: Int) {
        var item = listener
        var vm = viewModel
        vm?.onClickListener?.invoke(item!!)
    }

    /**
     * Works from a snapshot of the flags. A setter that runs during this pass sets bits on the
     * cleared field and schedules another pass, so its change is not lost.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        var item = this.listener;

        var likeBean: NotificationLikeBean? = null
        var time: String? = null

        var fromUserInfo: UserProfileBean? = null
        var refContent: String? = null
        var auditPassed = false
        var title: String? = null
        var nickName: String? = null
        var isVisible = false
        var cover: String? = null
        var avatarUrl: String? = null

        // Mask 5 covers bits 1 and 4, meaning a new item or a full invalidate. A view model change
        // alone (bit 2) skips this whole block.
        if ((dirtyFlags and 5) != 0L) {
            // 数据初始化
            if (item != null) {
                likeBean = item.bean
                time = item.time
            }

            // 解析likeBean
            if (likeBean != null) {
                fromUserInfo = likeBean.fromUserInfo
                refContent = likeBean.refContent
                auditPassed = likeBean.isAuditPassed
                title = likeBean.title
            }

            // 解析封面
            if ((dirtyFlags and 5) != 0L) {
                if (auditPassed) {
                    dirtyFlags = dirtyFlags or 16
                } else {
                    dirtyFlags = dirtyFlags or 8
                }
            }
            // The cover URL is kept only when the audit passed. Otherwise cover stays null, and
            // the image view gets a null URL together with the audit-failed placeholder drawable.
            if ((dirtyFlags and 5) != 0L) {
                if (auditPassed && likeBean != null) {
                    cover = likeBean.cover
                }
            }

            // 设置avatarImage
            if ((dirtyFlags and 5) != 0L) {
                cover = if (auditPassed) {
                    cover
                } else {
                    null
                }
            }

            // 设置avatarView
            if (fromUserInfo != null) {
                avatarUrl = fromUserInfo.avatarUrl
                nickName = fromUserInfo.nickname
            }

            // 设置isVisible
            val isRefContentEmpty = TextUtils.isEmpty(refContent)
            if ((dirtyFlags and 5) != 0L) {
                dirtyFlags = if (isRefContentEmpty) {
                    dirtyFlags or 64
                } else {
                    dirtyFlags or 32
                }
            }
            if (!isRefContentEmpty) {
                isVisible = true
            }

        }

        // 绑定视图
        if ((dirtyFlags and 5) != 0L) {
            TextViewBindingAdapter.setText(titleText, time)
            TextViewBindingAdapter.setText(subtitleText, nickName)
            ImageBindingAdapter.loadImage(
                avatarImage, cover, AppCompatResources.getDrawable(
                    avatarImage.context,
                    R.drawable.notification_audit_failed_img_placeholder
                ), 0
            )
            ImageBindingAdapter.loadImage(avatarView, avatarUrl, null, 0)
            itemContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
            TextViewBindingAdapter.setText(timeText, refContent)
            TextViewBindingAdapter.setText(statusText, title)
        }

        // 设置rootView点击事件
        if ((dirtyFlags and 4L) != 0L) {
            ClickHelper.setDebouncedClickListener(rootView, this.clickCallback)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    /**
     * Overwrites the flags instead of OR-ing them, which drops pending bits 1 and 2. The
     * item-driven views still refresh, because mask 5 includes bit 4.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L
        }

        this.requestRebind()
    }

    /**
     * No observable fields are bound, so a field change never requests a rebind.
     */
    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        return false
    }

    /**
     * Bit 1 alone is enough to refresh every data-driven view on the next pass.
     */
    override fun setListener(item: NotificationLikeAdapter.NotificationLikeItem?) {
        this.listener = item
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }

        this.notifyPropertyChanged(3)
        this.requestRebind()
    }

    /**
     * Bit 2 changes no view; onClick reads the stored view model directly.
     */
    override fun setViewModel(vm: NotificationLikeAdapter.NotificationLikeViewHolder?) {
        this.viewModel = vm
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2L
        }

        this.notifyPropertyChanged(4)
        this.requestRebind()
    }

    /**
     * Lists views that are found by id rather than by binding tag. They fill slots 8 and 9 of the
     * mapped array.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray =
            SparseIntArray().apply {
                put(R.id.userAvatarIv, 8)
                put(R.id.redDotIv, 9)
            }
    }
}
