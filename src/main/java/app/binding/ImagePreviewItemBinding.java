/*
 * Binds one remote-image row of the attachment preview, switching between an uploading state and a
 * normal state from the item's status LiveData. setViewModel and setDelegate store the item and
 * its holder and set dirty bits; status changes arrive through onFieldChange on slot 0. When the
 * status, item or full-rebind bit is set, executeBindings sets the visibility of the cancel icon,
 * the image, the remove icon and the status text. Clicks on the remove icon reach onClick through
 * clickListener, which passes the holder's current item to its remove callback.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem;

public final class ImagePreviewItemBinding extends ImagePreviewBinding implements callback.ClickListener.Listener {

    /**
     * Not in the base class; it is mapped from slot 2.
     */
    public final ImageView cancelIcon;
    public final callback.ClickListener clickListener;
    /**
     * Bits: 0x1 status (slot 0), 0x2 item, 0x4 holder, 0x8 full rebind. The word is -1 until
     * invalidateAll narrows it to 0x8.
     */
    public long dirtyFlags = -1;

    // Constructor
    public ImagePreviewItemBinding(DataBindingComponent component, View root) {
        // The array has 6 slots: root 0, image 1, cancel icon 2, remove icon 3 and status text 4
        // by tag, plus the progress view at 5 through sViewsWithIds.
        this(component, root, mapBindings(component, root, 6, null, sViewsWithIds));
    }

    private ImagePreviewItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(
                component,
                root,
                (RoundCornerImageView) bindings[1],
                (ImageView) bindings[3],
                (ProgressView) bindings[5],
                (TextView) bindings[4]);
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        cancelIcon = (ImageView) bindings[2];
        cancelIcon.setTag(null);
        imageView.setTag(null);
        removeIcon.setTag(null);
        statusText.setTag(null);
        setRootTag(root);
        clickListener = new callback.ClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Sets only 0x8, the full-rebind bit. It is in mask 0xb and is the only bit that attaches the
     * click listener.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only slot 0, the status, is observed; any other slot requests no rebind.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int i) {
        switch (localFieldId) {
            case 0: {
                return changeViewModelStatus((androidx.lifecycle.MutableLiveData) obj, (int) i);
            }
        }
        return false;
    }

    private boolean changeViewModelStatus(androidx.lifecycle.MutableLiveData ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is in mask 0xb, so a new item re-reads and re-registers its status.
     */
    @Override
    public final void setViewModel(cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter.RemoteImageItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is in no mask that executeBindings tests; the holder is read only at click time.
     */
    @Override
    public final void setDelegate(cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter.RemoteImageViewHolder Delegate) {
        this.delegate = Delegate;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelStatusUPLOADINGViewContextGetResourcesGetStringIdUpload_file_uploading = null;
        cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter.RemoteImageItem viewModel = this.viewModel;
        int viewModelStatusUPLOADINGViewVISIBLEViewGONE = 0;
        int viewModelStatusUPLOADINGViewGONEViewVISIBLE = 0;
        IUploadItem.Status viewModelStatusGetValue = null;
        androidx.lifecycle.LiveData viewModelStatusValue = null;

        // Example: UPLOADING shows the cancel icon and the status text, set to the
        // upload_file_uploading string, and hides the image and the remove icon. Any other status,
        // or none, does the reverse and sets the status text to null.
        if ((dirtyFlags & 0xb) != 0) {
            if (viewModel != null) {
                // read viewModel.status
                viewModelStatusValue = viewModel.getStatus();
            }
            updateLiveDataRegistration(0, viewModelStatusValue);

            // With no item or no value the status stays null, which counts as not uploading.
            if (viewModelStatusValue != null) {
                viewModelStatusGetValue = (IUploadItem.Status) viewModelStatusValue.getValue();
            }

            boolean viewModelStatusUPLOADING = viewModelStatusGetValue ==  IUploadItem.Status.UPLOADING;
            if ((dirtyFlags & 0xb) != 0) {
                if (viewModelStatusUPLOADING) {
                    dirtyFlags |= 0x2a0;
                } else {
                    dirtyFlags |= 0x150;
                }
            }

            viewModelStatusUPLOADINGViewVISIBLEViewGONE = viewModelStatusUPLOADING ? android.view.View.VISIBLE : android.view.View.GONE;

            viewModelStatusUPLOADINGViewGONEViewVISIBLE = viewModelStatusUPLOADING ? android.view.View.GONE : android.view.View.VISIBLE;

            // The string is loaded only while uploading; otherwise the text stays null.
            if (viewModelStatusUPLOADING) {
                viewModelStatusUPLOADINGViewContextGetResourcesGetStringIdUpload_file_uploading = this.statusText.getResources().getString(cn.pelrodor.ai.common.util.R.string.upload_file_uploading);
            }
        }
        // Uses the same mask as the block above, so all five view updates come from one status
        // value.
        if ((dirtyFlags & 0xb) != 0) {
            this.cancelIcon.setVisibility(viewModelStatusUPLOADINGViewVISIBLEViewGONE);
            this.imageView.setVisibility(viewModelStatusUPLOADINGViewGONEViewVISIBLE);
            this.removeIcon.setVisibility(viewModelStatusUPLOADINGViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelStatusUPLOADINGViewContextGetResourcesGetStringIdUpload_file_uploading);
            this.statusText.setVisibility(viewModelStatusUPLOADINGViewVISIBLEViewGONE);
        }
        // Attached on the full-rebind pass; item and holder changes keep the one already attached.
        if ((dirtyFlags & 0x8) != 0) {
            this.removeIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * sourceId is ignored. A missing holder, or a holder whose binding has no item, makes the
     * click do nothing.
     */
    @Override
    public final void onClick(int sourceId) {
        cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter.RemoteImageViewHolder delegate = this.delegate;
        if (delegate != null) {
            // the item currently bound to the holder's binding
            cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter.RemoteImageItem viewModel = delegate.getBinding().viewModel;
            if (viewModel != null) {
                delegate.getOnRemoveAttachment().invoke(viewModel);
            }
        }
    }

    /**
     * The progress view is found by resource id at slot 5 rather than by tag.
     */
    public final static SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.uploadProgressView, 5);
    }

    /**
     * No variable can be set by id; use setViewModel and setDelegate.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
