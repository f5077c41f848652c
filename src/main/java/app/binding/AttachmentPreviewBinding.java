/*
 * Binds an image attachment thumbnail row to an ImagePreviewAdapter.ImageItem2 and wires its
 * remove button to the view holder. setItem and setHandler, and changes to the item's status and
 * thumbnail LiveData, each set a bit in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits and updates only the views they touch. While the status is
 * UPLOADING, the thumbnails and remove button are hidden and an overlay with an uploading label is
 * shown. A tap on ivThumb calls the holder's onRemoveAttachment with the item.
 */
package app.binding;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import callback.ClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.ImagePreviewAdapter;

public final class AttachmentPreviewBinding extends AttachmentPreviewBindingBase implements ClickListener.Listener {
    /**
     * The progress view is found by its id and mapped to slot 5; the other slots are found through
     * the layout's binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 status changed, 2 thumbnail changed, 4 item set, 8 handler set, 16 full rebind. It
     * starts with all bits set until invalidateAll in the constructor replaces it with 16.
     */
    public long mDirtyFlags = -1L;
    public final RoundCornerImageView ivThumb2;
    public final ImageView uploadingOverlay;
    public final ClickListener mCallback1;

    static {
        SparseIntArray mapBindings = new SparseIntArray();
        sViewsWithIds = mapBindings;
        mapBindings.put(R.id.uploadProgressView, 5);
    }

    public AttachmentPreviewBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    private AttachmentPreviewBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slot 0 is the root, 1 the second thumbnail, 2 the overlay, 3 ivThumb, 4 the file name
        // text and 5 the progress view.
        super(bindingComponent, view, (ImageView) objArr[3], (ProgressView) objArr[5], (TextView) objArr[4]);
        ((ConstraintLayout) objArr[0]).setTag(null);
        this.ivThumb2 = (RoundCornerImageView) objArr[1];
        this.ivThumb2.setTag(null);
        this.uploadingOverlay = (ImageView) objArr[2];
        this.uploadingOverlay.setTag(null);
        this.ivThumb.setTag(null);
        this.tvFileName.setTag(null);
        setRootTag(view);
        // This is the only click callback, id 1, so onClick never looks at its id.
        this.mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int i, Object o, int i1) {
        // Field id 0 is the status LiveData and 1 the thumbnail, matching the ids passed to
        // updateLiveDataRegistration in executeBindings.
        if (i == 0) {
            return onChangeItemHandlerStatus((androidx.lifecycle.MutableLiveData) o, i1);
        }
        if (i != 1) {
            return false;
        }
        return onChangeItemHandlerThumbnail((androidx.lifecycle.MutableLiveData) o, i1);
    }

    private boolean onChangeItemHandlerStatus(androidx.lifecycle.MutableLiveData status, int i) {
        // Any property id but 0 is ignored; 0 sets the status bit and reports the change as
        // handled.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeItemHandlerThumbnail(androidx.lifecycle.MutableLiveData thumbnail, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public final void setItem(ImagePreviewAdapter.ImageItem2 imageItem) {
        this.mItemHandler = imageItem;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setHandler(ImagePreviewAdapter.ImageViewHolder imageViewHolder) {
        // The handler is not drawn into any view, so bit 8 is in no mask in executeBindings;
        // onClick reads this field when a tap arrives.
        this.mItemAction = imageViewHolder;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and gets its own rebind.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ImagePreviewAdapter.ImageItem2 imageItem = this.mItemHandler;
        boolean isUploading = false;
        BitmapDrawable drawable = null;
        // Mask 21 covers the full, item and status bits; mask 22 covers the full, item and
        // thumbnail bits. A status change alone (j = 1) updates visibility and text but leaves the
        // drawable alone.
        if ((23 & j) != 0) {
            if ((j & 21) != 0) {
                LiveData status = imageItem != null ? imageItem.getStatus() : null;
                updateLiveDataRegistration(0, status);
                // A null item, a null status LiveData or a null value all count as not uploading.
                isUploading = (status != null ? (IUploadItem.Status) status.getValue() : null) == IUploadItem.Status.UPLOADING;
                if ((j & 21) != 0) {
                    j |= isUploading ? 1344 : 672;
                }
            }
            if ((j & 22) != 0) {
                LiveData thumbnail = imageItem != null ? imageItem.thumbnail : null;
                updateLiveDataRegistration(1, thumbnail);
                if (thumbnail != null) {
                    // A null thumbnail LiveData or value leaves drawable null, which clears
                    // ivThumb2 below.
                    drawable = (BitmapDrawable) thumbnail.getValue();
                }
            }
        }
        if ((21 & j) != 0) {
            // the overlay and the status text show only while uploading; the thumbnail and remove button hide then
            int i = isUploading ? 0 : 8;
            int i2 = isUploading ? 8 : 0;
            String string = isUploading ? this.tvFileName.getResources().getString(cn.pelrodor.ai.common.util.R.string.upload_file_uploading) : null;
            this.ivThumb2.setVisibility(i2);
            this.uploadingOverlay.setVisibility(i);
            this.ivThumb.setVisibility(i2);
            TextViewBindingAdapter.setText(this.tvFileName, string);
            this.tvFileName.setVisibility(i);
        }
        if ((22 & j) != 0) {
            this.ivThumb2.setImageDrawable(drawable);
        }
        // The listener is attached only on a full rebind, such as the one the constructor
        // schedules, since no setter sets bit 16.
        if ((j & 16) != 0) {
            this.ivThumb.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final void onClick(int i) {
        ImagePreviewAdapter.ImageItem2 imageItem;
        ImagePreviewAdapter.ImageViewHolder imageViewHolder = this.mItemAction;
        // The item is read from the holder's own binding, not this one; if the holder or that item
        // is null, the tap does nothing.
        if (imageViewHolder != null && (imageItem = imageViewHolder.getBinding().mItemHandler) != null) {
            imageViewHolder.getOnRemoveAttachment().invoke(imageItem);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is settable by id; callers use setItem and setHandler.
        return false;
    }
}
