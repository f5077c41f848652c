/*
 * Binds one remote-file row of the attachment preview: a title, a size line, a status line with
 * its text colour, a remove button, an icon and a progress view. setViewModel and setDelegate
 * store the item and its view holder and mark dirty bits. Changes to the item's status, file size
 * and file name LiveData come back through onFieldChange. executeBindings clears the bits under
 * the lock, re-reads only the matching values and maps the upload status to text, colour and three
 * visibilities. A click on the remove button goes through clickListener to onClick, which hands
 * the holder's current item to the holder's remove callback.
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
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem;

public final class AttachmentPreviewItemBinding extends AttachmentPreviewItemBindingBase implements callback.ClickListener.Listener {

    /**
     * Forwards clicks to onClick with source id 1; it is attached to the remove button only on a
     * full-rebind pass.
     */
    public final callback.ClickListener clickListener;
    /**
     * Bits: 0x1 status, 0x2 file size and 0x4 file name (LiveData slots 0 to 2), 0x8 item, 0x10
     * holder, 0x20 full rebind. The word is -1 until the constructor's invalidateAll sets it to
     * 0x20.
     */
    public long dirtyFlags = -1;

    // Constructor
    public AttachmentPreviewItemBinding(DataBindingComponent component, View root) {
        // The array has 8 slots: six views found by tag, plus the icon and the progress view,
        // which are looked up by resource id through sViewsWithIds at slots 6 and 7.
        this(component, root, mapBindings(component, root, 8, null, sViewsWithIds));
    }

    private AttachmentPreviewItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(
                component,
                root,
                (ImageView) bindings[6],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (ProgressView) bindings[7],
                (LinearLayout) bindings[4],
                (TextView) bindings[5]);
        // Only the views mapped by tag have their tags cleared; iconView and progressView came
        // from the id table and are left as they are.
        titleView.setTag(null);
        subtitleView.setTag(null);
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        removeButton.setTag(null);
        statusLayout.setTag(null);
        statusText.setTag(null);
        setRootTag(root);
        // Created after the views are mapped; it calls back into this binding's onClick.
        clickListener = new callback.ClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Sets exactly 0x20. All masks in executeBindings contain it, and it is the only bit that
     * attaches the remove button's click listener.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32;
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
     * Slot 0 maps to 0x1 (status), slot 1 to 0x2 (file size) and slot 2 to 0x4 (file name),
     * matching the registrations in executeBindings. Any other slot requests no rebind.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int i) {
        switch (localFieldId) {
            case 0: {
                return changeViewModelStatus((androidx.lifecycle.MutableLiveData) obj, (int) i);
            }
            case 1: {
                return changeViewModelFileSize((androidx.lifecycle.MutableLiveData) obj, (int) i);
            }
            case 2: {
                return changeViewModelFileName((androidx.lifecycle.MutableLiveData) obj, (int) i);
            }
        }
        return false;
    }

    /**
     * Only a value change (fieldId 0) marks the bit; returning true makes the base class request a
     * rebind.
     */
    private boolean changeViewModelStatus(androidx.lifecycle.MutableLiveData ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean changeViewModelFileSize(androidx.lifecycle.MutableLiveData ViewModelFileSize, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean changeViewModelFileName(androidx.lifecycle.MutableLiveData ViewModelFileName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 is in the status, size and name masks, so a new item re-reads and re-registers all
     * three LiveData.
     */
    @Override
    public final void setViewModel(cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter.RemoteFileItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x10 is in none of the masks executeBindings tests. The holder is read only when onClick
     * runs, so a new holder takes effect at the next click and no view is updated.
     */
    @Override
    public final void setDelegate(cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter.RemoteFileViewHolder Delegate) {
        this.delegate = Delegate;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        // Takes and clears the bits under the setters' lock, so changes that arrive mid-pass wait
        // for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelFileSizeGetValue = null;
        java.lang.String viewModelFileNameGetValue = null;
        java.lang.String viewModelStatusDescription = null;
        cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter.RemoteFileItem viewModel = this.viewModel;
        int viewModelStatusUPLOADFAILEDViewRedViewCsBrand = 0;
        int viewModelStatusUPLOADINGViewGONEViewVISIBLE = 0;
        IUploadItem.Status viewModelStatusGetValue = null;
        int viewModelStatusUPLOADSUCCESSViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData viewModelFileSizeValue = null;
        androidx.lifecycle.LiveData viewModelFileNameValue = null;
        androidx.lifecycle.LiveData viewModelStatusValue = null;
        int viewModelStatusUPLOADSUCCESSNViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x2f) != 0) {
            // With no item or no status value, every UPLOAD_* test below is false except the !=
            // UPLOAD_SUCCESS test.
            if ((dirtyFlags & 0x29) != 0) {
                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatusValue = viewModel.getStatus();
                }
                updateLiveDataRegistration(0, viewModelStatusValue);

                if (viewModelStatusValue != null) {
                    viewModelStatusGetValue = (IUploadItem.Status) viewModelStatusValue.getValue();
                }

                // Example: UPLOADING hides the size line and the remove button and shows the
                // status line with the description in the brand colour. UPLOAD_SUCCESS shows the
                // size line and the remove button and hides the status line. No status at all
                // shows the remove button and the status line with no text.
                boolean viewModelStatusUPLOADFAILED = viewModelStatusGetValue ==  IUploadItem.Status.UPLOAD_FAILED;
                boolean viewModelStatusUPLOADSUCCESS = viewModelStatusGetValue ==  IUploadItem.Status.UPLOAD_SUCCESS;
                boolean viewModelStatusUPLOADING = viewModelStatusGetValue ==  IUploadItem.Status.UPLOADING;
                boolean viewModelStatusUPLOADSUCCESSN = viewModelStatusGetValue !=  IUploadItem.Status.UPLOAD_SUCCESS;
                if ((dirtyFlags & 0x29) != 0) {
                    if (viewModelStatusUPLOADFAILED) {
                        dirtyFlags |= 0x80;
                    } else {
                        dirtyFlags |= 0x40;
                    }
                }
                if ((dirtyFlags & 0x29) != 0) {
                    if (viewModelStatusUPLOADSUCCESS) {
                        dirtyFlags |= 0x2000;
                    } else {
                        dirtyFlags |= 0x1000;
                    }
                }
                if ((dirtyFlags & 0x29) != 0) {
                    if (viewModelStatusUPLOADING) {
                        dirtyFlags |= 0x800;
                    } else {
                        dirtyFlags |= 0x400;
                    }
                }
                if ((dirtyFlags & 0x29) != 0) {
                    if (viewModelStatusUPLOADSUCCESSN) {
                        dirtyFlags |= 0x200;
                    } else {
                        dirtyFlags |= 0x100;
                    }
                }

                // getDescription is called only on a non-null status, so the status text is
                // cleared when there is none.
                viewModelStatusDescription = viewModelStatusGetValue != null ? viewModelStatusGetValue.getDescription() : null;

                // failed uploads are shown in red, everything else in the brand color
                viewModelStatusUPLOADFAILEDViewRedViewCsBrand = getColorFromResource(this.statusText, viewModelStatusUPLOADFAILED ? cn.pelrodor.ai.common.util.R.color.red : cn.pelrodor.ai.common.util.R.color.brand);

                viewModelStatusUPLOADSUCCESSViewVISIBLEViewGONE = viewModelStatusUPLOADSUCCESS ? android.view.View.VISIBLE : android.view.View.GONE;

                viewModelStatusUPLOADINGViewGONEViewVISIBLE = viewModelStatusUPLOADING ? android.view.View.GONE : android.view.View.VISIBLE;

                viewModelStatusUPLOADSUCCESSNViewVISIBLEViewGONE = viewModelStatusUPLOADSUCCESSN ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // File size has its own mask (0x2a), so a size change does not recompute the status
            // views.
            if ((dirtyFlags & 0x2a) != 0) {
                if (viewModel != null) {
                    // read viewModel.fileSize
                    viewModelFileSizeValue = viewModel.fileSize;
                }
                updateLiveDataRegistration(1, viewModelFileSizeValue);

                if (viewModelFileSizeValue != null) {
                    viewModelFileSizeGetValue = (String) viewModelFileSizeValue.getValue();
                }
            }
            if ((dirtyFlags & 0x2c) != 0) {
                if (viewModel != null) {
                    // read viewModel.fileName
                    viewModelFileNameValue = viewModel.fileName;
                }
                // Slot 2 tracks the file name; re-registering with null when there is no item
                // drops the old observer.
                updateLiveDataRegistration(2, viewModelFileNameValue);

                if (viewModelFileNameValue != null) {
                    viewModelFileNameGetValue = (String) viewModelFileNameValue.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x2c) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelFileNameGetValue);
        }
        if ((dirtyFlags & 0x2a) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelFileSizeGetValue);
        }
        // All status-driven views update together under mask 0x29, so in one pass their
        // visibility, text and colour come from the same status.
        if ((dirtyFlags & 0x29) != 0) {
            this.subtitleView.setVisibility(viewModelStatusUPLOADSUCCESSViewVISIBLEViewGONE);
            this.removeButton.setVisibility(viewModelStatusUPLOADINGViewGONEViewVISIBLE);
            this.statusLayout.setVisibility(viewModelStatusUPLOADSUCCESSNViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelStatusDescription);
            this.statusText.setTextColor(viewModelStatusUPLOADFAILEDViewRedViewCsBrand);
        }
        // Only the full-rebind bit 0x20 attaches the listener; later item or holder changes keep
        // the one already attached.
        if ((dirtyFlags & 0x20) != 0) {
            this.removeButton.setOnClickListener(clickListener);
        }
    }

    /**
     * sourceId is not consulted. Nothing happens when there is no holder or when the holder's
     * binding has no item; the item comes from the holder's binding, not from this.viewModel.
     */
    @Override
    public final void onClick(int sourceId) {
        cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter.RemoteFileViewHolder delegate = this.delegate;
        if (delegate != null) {
            // the item currently bound to the holder's binding
            cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter.RemoteFileItem viewModel = delegate.getBinding().viewModel;
            if (viewModel != null) {
                delegate.getOnRemoveAttachment().invoke(viewModel);
            }
        }
    }

    /**
     * Views located by resource id instead of by binding tag, with their slots in the mapBindings
     * array: the icon at 6 and the progress view at 7.
     */
    public final static SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.attachmentIconIv, 6);
        sViewsWithIds.put(R.id.uploadProgressView, 7);
    }

    /**
     * No variable can be set by id; use setViewModel and setDelegate.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
