/*
 * Binds one file entry of an attachment preview list. A SpaceFileItem supplies the observable
 * status, size text and file name, and a SpaceFileViewHolder delegate handles removal. Setters and
 * LiveData callbacks OR bits into dirtyFlags and request a rebind; executeBindings reads and
 * clears those bits, registers the LiveData it reads in slots 0 to 2, and updates only the views
 * whose inputs changed. The upload status decides whether the subtitle, remove button and status
 * row are shown, and also the status text colour. The remove button gets a ClickListener built
 * with this binding as its listener, and onClick forwards the item to the delegate's remove
 * callback.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.ClickListener;
import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.SpaceFileAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class FilePreviewBindingImpl extends FilePreviewBinding implements ClickListener.Listener {
    /**
     * Only R.id.attachmentIconIv (slot 6) and R.id.uploadProgressView (slot 7) are found by id.
     * The other views, including the root at slot 0, carry binding tags.
     */
    public static final SparseIntArray indexByViewId;
    /**
     * Created with this binding as its listener and id 1, and attached to the remove button on
     * full-refresh passes.
     */
    public final ClickListener mboundView5;
    /**
     * Bits: 1 status changed, 2 size text changed, 4 file name changed, 8 view model set, 16
     * delegate set, 32 full refresh. Bit 16 appears in none of the masks in executeBindings, so
     * setting the delegate changes no view; onClick reads the delegate field at the time of the
     * click.
     */
    public long dirtyFlags;

    static {
        indexByViewId = new SparseIntArray();
        indexByViewId.put(R.id.attachmentIconIv, 6);
        indexByViewId.put(R.id.uploadProgressView, 7);
    }

    public FilePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, indexByViewId));
    }

    private FilePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[6], (TextView) bindings[2], (TextView) bindings[3],
                (ImageView) bindings[1], (ProgressView) bindings[7], (LinearLayout) bindings[4],
                (TextView) bindings[5]);
        this.dirtyFlags = -1L;
        this.titleView.setTag((Object)null);
        this.subtitleView.setTag((Object)null);
        ((ConstraintLayout) bindings[0]).setTag((Object)null);
        this.removeButton.setTag((Object)null);
        this.statusLayout.setTag((Object)null);
        this.statusText.setTag((Object)null);
        this.setRootTag(root);
        this.mboundView5 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 32 lies in every mask checked in executeBindings, so a full refresh rewrites every
            // bound view and reinstalls the click listener.
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // The slots follow executeBindings: 0 is status, 1 is size text, 2 is file name.
            case 0:
                return this.onChangeViewModelStatus((MutableLiveData)object, fieldId);
            case 1:
                return this.onChangeViewModelSizeText((LiveData)object, fieldId);
            case 2:
                return this.onChangeViewModelFileName((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelFileName(MutableLiveData ViewModelFileName, int fieldId) {
        // Field id 0 is the only change that marks the binding dirty; other ids return false and
        // schedule nothing.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        }
    }

    private boolean onChangeViewModelSizeText(LiveData ViewModelSizeText, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        }
    }

    private boolean onChangeViewModelStatus(MutableLiveData ViewModelStatus, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        }
    }

    @Override
    public final void setViewModel(@Nullable SpaceFileAdapter.SpaceFileItem viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(3);
        this.requestRebind();
    }

    @Override
    public final void setDelegate(@Nullable SpaceFileAdapter.SpaceFileViewHolder delegate) {
        this.delegate = delegate;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(4);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // The flags are read and cleared under the lock, so updates that land during the pass
            // set new bits and lead to another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SpaceFileAdapter.SpaceFileItem ViewModel = this.viewModel;
        String ViewModelStatusDescription = null;
        String ViewModelSizeTextGetValue = null;
        String ViewModelFileNameGetValue = null;
        int subtitleVisibility = 0;
        int removeButtonVisibility = 0;
        int statusLayoutVisibility = 0;
        int statusTextColor = 0;
        // 47 joins all the data bits with view model set (8) and full refresh (32). The sub-masks
        // 41, 42 and 44 select status, size text and file name respectively.
        if ((dirtyFlags & 47L) != 0L) {
            long statusDirtyFlags = dirtyFlags & 41L;
            if (statusDirtyFlags != 0L) {
                LiveData ViewModelStatus = null;
                if (ViewModel != null) {
                    ViewModelStatus = ViewModel.getStatus();
                }

                this.updateLiveDataRegistration(0, ViewModelStatus);
                IUploadItem.Status ViewModelStatusGetValue = null;
                if (ViewModelStatus != null) {
                    ViewModelStatusGetValue = (IUploadItem.Status) ViewModelStatus.getValue();
                }

                // A null status (from a missing item, LiveData or value) counts as neither failed,
                // successful nor uploading, and therefore as not successful.
                boolean isUploadFailed = ViewModelStatusGetValue == IUploadItem.Status.UPLOAD_FAILED;
                boolean isUploadSuccess = ViewModelStatusGetValue == IUploadItem.Status.UPLOAD_SUCCESS;
                boolean isUploading = ViewModelStatusGetValue == IUploadItem.Status.UPLOADING;
                boolean isNotUploadSuccess = ViewModelStatusGetValue != IUploadItem.Status.UPLOAD_SUCCESS;
                if (statusDirtyFlags != 0L) {
                    if (isUploadFailed) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                if ((dirtyFlags & 41L) != 0L) {
                    if (isUploadSuccess) {
                        dirtyFlags |= 8192L;
                    } else {
                        dirtyFlags |= 4096L;
                    }
                }

                if ((dirtyFlags & 41L) != 0L) {
                    if (isUploading) {
                        dirtyFlags |= 2048L;
                    } else {
                        dirtyFlags |= 1024L;
                    }
                }

                if ((dirtyFlags & 41L) != 0L) {
                    if (isNotUploadSuccess) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }

                ViewModelStatusDescription = ViewModelStatusGetValue != null ? ViewModelStatusGetValue.getDescription() : null;
                TextView statusText = this.statusText;
                // Failed uploads use the red colour resource; every other status, null included,
                // uses brand.
                statusTextColor = ViewDataBinding.getColorFromResource(statusText, isUploadFailed ? cn.pelrodor.ai.common.util.R.color.red
                        : cn.pelrodor.ai.common.util.R.color.brand);
                // The visibility values are View.VISIBLE (0) and View.GONE (8). Example: UPLOADING
                // hides the subtitle and remove button and shows the status row; UPLOAD_SUCCESS
                // shows the subtitle and remove button and hides the status row; UPLOAD_FAILED
                // hides the subtitle and shows the remove button and the status row, with red
                // status text.
                subtitleVisibility = isUploadSuccess ? 0 : 8;
                removeButtonVisibility = isUploading ? 8 : 0;
                statusLayoutVisibility = isNotUploadSuccess ? 0 : 8;
            }

            if ((dirtyFlags & 42L) != 0L) {
                LiveData ViewModelSizeText = null;
                if (ViewModel != null) {
                    // Size text and file name are read as fields of the item, unlike status, which
                    // comes from getStatus.
                    ViewModelSizeText = ViewModel.sizeText;
                }

                // Registering again on each pass moves observation to the new LiveData when the
                // view model is replaced, and a null unregisters the slot.
                this.updateLiveDataRegistration(1, ViewModelSizeText);
                if (ViewModelSizeText != null) {
                    ViewModelSizeTextGetValue = (String) ViewModelSizeText.getValue();
                }
            }

            if ((dirtyFlags & 44L) != 0L) {
                LiveData ViewModelFileName = null;
                if (ViewModel != null) {
                    ViewModelFileName = ViewModel.fileName;
                }

                this.updateLiveDataRegistration(2, ViewModelFileName);
                if (ViewModelFileName != null) {
                    ViewModelFileNameGetValue = (String) ViewModelFileName.getValue();
                }
            }
        }

        if ((dirtyFlags & 44L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, ViewModelFileNameGetValue);
        }

        if ((dirtyFlags & 42L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, ViewModelSizeTextGetValue);
        }

        if ((dirtyFlags & 41L) != 0L) {
            this.subtitleView.setVisibility(subtitleVisibility);
            this.removeButton.setVisibility(removeButtonVisibility);
            this.statusLayout.setVisibility(statusLayoutVisibility);
            TextViewBindingAdapter.setText(this.statusText, ViewModelStatusDescription);
            this.statusText.setTextColor(statusTextColor);
        }

        if ((dirtyFlags & 32L) != 0L) {
            // Installed only on full refresh, since the listener object never changes.
            this.removeButton.setOnClickListener(this.mboundView5);
        }

    }

    @Override
    public final void onClick(int position) {
        // The position argument is ignored. The item comes from the delegate's own binding rather
        // than from this one, and nothing happens when the delegate or that item is null.
        SpaceFileAdapter.SpaceFileViewHolder delegate = this.delegate;
        if (delegate != null) {
            SpaceFileAdapter.SpaceFileItem item = delegate.getBinding().viewModel;
            if (item != null) {
                delegate.getOnRemoveAttachment().invoke(item);
            }
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables are set only through the typed setters.
        return false;
    }
}
