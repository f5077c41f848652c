/*
 * Binds one notification review row: it shows the item's time, texts and optional cover, and shows
 * or hides the cover view from the item's read-state LiveData. Setters and LiveData callbacks OR
 * bits into mDirtyFlags and request a rebind. executeBindings then takes and clears those bits and
 * updates only the views each bit covers. Root clicks pass through ClickListener into onClick,
 * which hands the current item to the view holder's callback.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import callback.ClickListener
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.NotificationReviewBean
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import androidx.appcompat.content.res.AppCompatResources
import app.common.binding.ImageBindingAdapter
import account.notification.ui.NotificationReviewAdapter
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 *@description 组件实现类
 */
class NotificationReviewItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    viewArray: Array<Any?>
) : NotificationReviewBinding(
    bindingComponent,
    root,
    viewArray[5] as RoundCornerImageView,
    viewArray[1] as RoundCornerImageView,
    viewArray[4] as TextView,
    viewArray[3] as TextView,
    viewArray[6] as TextView
), ClickListener.Listener {
    /**
     * Always false, so no variable is accepted this way; callers use the typed setters.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false


    /**
     * mapBindings collects 7 views; reviewTv has no binding tag, so sViewsWithIds puts it in slot
     * 6.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds)
    )

    /**
     * Bits: 1 read state changed, 2 item set, 4 view holder set, 8 full refresh. executeBindings
     * adds 16/32 and 64/128 only to record which cover and read branches it took.
     */
    @JvmField
    var mDirtyFlags = -1L

    @JvmField
    val mRoot: LinearLayout

    @JvmField
    val mLabelTv: TextView

    @JvmField
    val mCallback: ClickListener

    init {
        avatarImage.setTag(null)

        mRoot = viewArray[0] as LinearLayout
        mRoot.setTag(null)

        mLabelTv = viewArray[2] as TextView
        mLabelTv.setTag(null)

        coverImage.setTag(null)

        titleText.setTag(null)
        contentText.setTag(null)
        setRootTag(root)

        mCallback = ClickListener(this, 1)

        // Replaces the initial -1 with 8, so the first bind fills every view and attaches the
        // click listener.
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean =
        synchronized(this) {
            mDirtyFlags != 0L
        }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 8 alone falls inside both masks, 11 and 10.
            mDirtyFlags = 8L
        }
        requestRebind()
    }

    override fun onFieldChange(
        fieldId: Int,
        obj: Any?,
        fieldID: Int
    ): Boolean = when (fieldId) {
        // Local field 0 is the read-state LiveData registered in executeBindings.
        0 -> onChangeItemReadState(obj as MutableLiveData<*>?, fieldID)
        else -> false
    }

    fun onChangeItemReadState(obj: MutableLiveData<*>?, fieldID: Int): Boolean {
        if (fieldID == 0) {
            synchronized(this) {
                // Bit 1 reruns only the read-state branch, so the visibility updates and the texts
                // stay as they are.
                mDirtyFlags = mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    override fun onClick(viewID: Int) {
        val itemState = mItemActionListener
        val itemClickState = mItemListener
        if (itemClickState != null) {
            val safeState = itemClickState.clickListener
            // The !! throws if no item has been set, so setImageListener must run before a click
            // arrives.
            safeState(itemState!!)
        }
    }

    override fun setImageListener(itemListener: NotificationReviewAdapter.NotificationCommentsItem?) {
        this.mItemActionListener = itemListener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setItemListener(listener: NotificationReviewAdapter.ReviewViewHolder?) {
        this.mItemListener = listener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    override fun executeBindings() {
        // Taking and clearing the flags under the lock lets changes made during this pass set new
        // bits for the next pass.
        var safeState = synchronized(this) {
            val dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
            dirtyFlags
        }

        val itemActionState = mItemActionListener
        var visibility = 0
        var availableToUseCover = false
        var itemListenerState: NotificationReviewBean? = null
        var state: String? = null
        var content: String? = null
        var title: String? = null

        // 11 = 1|2|8. Example: after setImageListener alone the flags are 2, so this block and the
        // one at 158 run, but the click block does not.
        if ((safeState and 11L) != 0L) {
            val readState = itemActionState?.readState
            // Runs on every pass, so a new item's LiveData replaces the old observer.
            updateLiveDataRegistration(0, readState)
            // A null LiveData or value counts as false, giving visibility 8 (hidden).
            val isRead = safeUnbox(readState?.value as Boolean?)
            safeState = safeState or if (isRead) 128L else 64L
            visibility = if (isRead) 0 else 8

            // 10 = 2|8: the texts and cover change only with a new item or a full refresh.
            if ((safeState and 10L) != 0L) {
                if (itemActionState != null) {
                    itemListenerState = itemActionState.bean
                    state = itemActionState.createdTime
                }
                var hideCoverImage = false
                if (itemListenerState != null) {
                    content = itemListenerState.content
                    title = itemListenerState.title
                    hideCoverImage = itemListenerState.hideCoverImage
                }
                availableToUseCover = !hideCoverImage
                safeState = safeState or if (hideCoverImage) 16L else 32L
            }
        }

        // Bit 32 is set only when hideCoverImage was false.
        val cover = if ((safeState and 32L) != 0L && itemListenerState != null) {
            itemListenerState.cover
        } else {
            null
        }

        if ((safeState and 10L) != 0L) {
            val coverUrl = if (availableToUseCover) cover else null
            ImageBindingAdapter.loadImage(
                avatarImage, coverUrl,
                AppCompatResources.getDrawable(avatarImage.context, R.drawable.notification_audit_failed_img_placeholder),
                0
            )
            TextViewBindingAdapter.setText(mLabelTv, state)
            TextViewBindingAdapter.setText(titleText, content)
            TextViewBindingAdapter.setText(contentText, title)
        }

        if ((safeState and 8L) != 0L) {
            // Runs only on a full refresh, so an item change does not attach the listener again.
            ClickHelper.setDebouncedClickListener(mRoot, mCallback)
        }

        if ((safeState and 11L) != 0L) {
            coverImage.setVisibility(visibility)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply { put(R.id.reviewTv, 6) }
    }
}
