/*
 * Binds one file-upload row to a FilePreviewAdapter item: its status, file size and file name
 * LiveData set the name, size, status icon, action layout and status text. setPreviewItem,
 * setPresenter and LiveData changes OR bits into mDirtyFlags and request a rebind. executeBindings
 * takes those bits, registers the item's LiveData and updates only the views they cover. Bits: 1
 * status, 2 size, 4 name, 8 item, 16 presenter, 32 full rebind. The status icon's click listener
 * calls onClick, which passes the current item to the presenter's getOnRemoveAttachment callback.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.FilePreviewAdapter;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem;

public final class UploadItemBindingImpl extends UploadItemBinding implements callback.ClickListener.Listener {

    /**
     * Only the attachment icon (slot 6) and progress view (slot 7) are found by id; mapBindings
     * fills the rest of the eight slots from the layout.
     */
    public static final SparseIntArray sViewIds;
    public final callback.ClickListener mCallback;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        sparseIntArray.put(R.id.attachmentIconIv, 6);
        sparseIntArray.put(R.id.uploadProgressView, 7);
    }

    public UploadItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, sViewIds));
    }

    private UploadItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Base constructor order: icon 6, name 2, size 3, status icon 1, progress 7, actions
        // layout 4, status text 5.
        super(bindingComponent, view,
                (ImageView) bindings[6],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (ProgressView) bindings[7],
                (LinearLayout) bindings[4],
                (TextView) bindings[5]
        );
        long allDirty = -1;
        this.mDirtyFlags = allDirty;
        // Tags are cleared on slots 0 to 5, the views not found by id.
        this.mNameView.setTag(null);
        this.mSizeView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mStatusIconView.setTag(null);
        this.mActionsLayout.setTag(null);
        this.mStatusView.setTag(null);
        setRootTag(view);
        this.mCallback = new callback.ClickListener(this, 1);
        // Replaces the all-ones flags with bit 32, so the first pass writes every view and
        // attaches the listener.
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
        // The sourceId is unused because only the status icon shares mCallback. The item comes
        // from the presenter's binding at click time, so a null presenter or null item ignores the
        // click.
        FilePreviewAdapter.FileViewHolder fileViewHolder = this.mPresenter;
        if (fileViewHolder != null) {
            FilePreviewAdapter.FileItem2 fileItem2 = fileViewHolder.getBinding().mPreviewItem;
            if (fileItem2 != null) {
                fileViewHolder.getOnRemoveAttachment().invoke(fileItem2);
            }
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear under the lock; a bit set after the copy stays in mDirtyFlags and
            // triggers the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FilePreviewAdapter.FileItem2 fileItem2 = this.mPreviewItem;
        String statusText;
        int statusIconVisibility;
        String sizeText;
        String nameText;
        int actionsVisibility;
        int sizeVisibility;
        int statusColor;
        // 47 combines bits 1, 2, 4, 8 and 32, so some value must be recomputed.
        if ((dirtyFlags & 47) != 0) {
            // 41 is status, item and full rebind; a size-only change (bit 2) skips the status
            // work.
            if ((dirtyFlags & 41) != 0) {
                androidx.lifecycle.LiveData statusData = fileItem2 != null ? fileItem2.getStatus() : null;
                // Moves slot 0 to the current item's status LiveData, or to null without an item,
                // so status changes come back to onFieldChange as local id 0.
                updateLiveDataRegistration(0, statusData);
                IUploadItem.Status status = statusData != null ? (IUploadItem.Status) statusData.getValue() : null;
                boolean failed = status == IUploadItem.Status.UPLOAD_FAILED;
                boolean succeeded = status == IUploadItem.Status.UPLOAD_SUCCESS;
                boolean uploading = status == IUploadItem.Status.UPLOADING;
                boolean notSucceeded = status != IUploadItem.Status.UPLOAD_SUCCESS;
                if ((dirtyFlags & 41) != 0) {
                    dirtyFlags |= failed ? 128L : 64L;
                }
                if ((dirtyFlags & 41) != 0) {
                    dirtyFlags |= succeeded ? 8192L : 4096L;
                }
                if ((dirtyFlags & 41) != 0) {
                    dirtyFlags |= uploading ? 2048L : 1024L;
                }
                if ((dirtyFlags & 41) != 0) {
                    dirtyFlags |= notSucceeded ? 512L : 256L;
                }
                statusText = status != null ? status.getDescription() : null;
                statusColor = ViewDataBinding.getColorFromResource(this.mStatusView, failed ? cn.pelrodor.ai.common.util.R.color.red
                        : cn.pelrodor.ai.common.util.R.color.brand);
                // 0 is VISIBLE and 8 is GONE. UPLOAD_FAILED gives red text with the size hidden
                // and the icon and actions shown. UPLOAD_SUCCESS shows the size, hides the actions
                // and uses brand color. UPLOADING hides the size and the status icon.
                sizeVisibility = succeeded ? 0 : 8;
                statusIconVisibility = uploading ? 8 : 0;
                actionsVisibility = notSucceeded ? 0 : 8;
            } else {
                // Never applied: the view writes below use the same mask 41.
                statusText = null;
                sizeVisibility = 0;
                statusColor = 0;
                statusIconVisibility = 0;
                actionsVisibility = 0;
            }
            if ((dirtyFlags & 42) != 0) {
                androidx.lifecycle.LiveData sizeData = fileItem2 != null ? fileItem2.fileSize : null;
                // 42 is size, item and full rebind; slot 1 tracks the item's fileSize LiveData.
                updateLiveDataRegistration(1, sizeData);
                sizeText = sizeData != null ? (String) sizeData.getValue() : null;
            } else {
                sizeText = null;
            }
            if ((dirtyFlags & 44) != 0) {
                androidx.lifecycle.LiveData nameData = fileItem2 != null ? fileItem2.fileName : null;
                // 44 is name, item and full rebind; slot 2 tracks the item's fileName LiveData.
                updateLiveDataRegistration(2, nameData);
                nameText = nameData != null ? (String) nameData.getValue() : null;
            } else {
                nameText = null;
            }
        } else {
            // Only a lone bit 16, or no bit, lands here; all later guards are false, so no view
            // changes.
            actionsVisibility = 0;
            statusText = null;
            sizeText = null;
            statusColor = 0;
            nameText = null;
            sizeVisibility = 0;
            statusIconVisibility = 0;
        }
        if ((dirtyFlags & 44) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mNameView, nameText);
        }
        if ((42 & dirtyFlags) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSizeView, sizeText);
        }
        // A status change alone (bit 1) runs only this block and leaves the name and size text
        // untouched.
        if ((41 & dirtyFlags) != 0) {
            this.mSizeView.setVisibility(sizeVisibility);
            this.mStatusIconView.setVisibility(statusIconVisibility);
            this.mActionsLayout.setVisibility(actionsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mStatusView, statusText);
            this.mStatusView.setTextColor(statusColor);
        }
        // The listener is attached only on a full rebind; the presenter is read at click time, so
        // setPresenter needs no re-attach.
        if ((dirtyFlags & 32) != 0) {
            this.mStatusIconView.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because bit 32 already covers every view.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a change on LiveData slot 0, 1 or 2 to dirty bit 1, 2 or 4 and returns true to
        // request a rebind; other slots, or a fieldId other than 0, return false.
        boolean changed;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                        changed = true;
                    }
                    return changed;
                }
            } else {
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2;
                        changed = true;
                    }
                    return changed;
                }
            }
        } else {
            androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    changed = true;
                }
                return changed;
            }
        }
        return false;
    }

    @Override
    public final void setPreviewItem(FilePreviewAdapter.FileItem2 fileItem2) {
        // Bit 8 is in all three masks, so the next pass re-registers every LiveData slot on this
        // item and rewrites all texts, visibilities and the color.
        this.mPreviewItem = fileItem2;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setPresenter(FilePreviewAdapter.FileViewHolder fileViewHolder) {
        // Bit 16 is in no view mask; the pass this schedules changes no view.
        this.mPresenter = fileViewHolder;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
