/*
 * Binds the attachment panel: a LinearLayout root that holds an attachment RecyclerView and a
 * preview RecyclerView. setPanelState and setCallbacks store the view model and the delegate, set
 * a dirty bit and request a rebind. LiveData changes come back through onFieldChange and set bits
 * of their own. executeBindings takes and clears the dirty word under the object lock and re-reads
 * only the values whose mask matches. It then pushes adapters, item lists and the root's
 * visibility to the views. The dirty word is the state shared by the setters, the observers and
 * the binding pass.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction;
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate;

import java.util.List;

public final class AttachmentPanelBindingImpl extends AttachmentPanelBinding {

    // Fields
    public final LinearLayout rootLayout;
    /**
     * Bits 0x1, 0x2 and 0x4 stand for LiveData slots 0 to 2, 0x8 for the view model, 0x10 for the
     * delegate and 0x20 for a full rebind. The word starts at -1, so every bit reads as dirty
     * until the constructor's invalidateAll narrows it to 0x20.
     */
    public long dirtyFlags = -1;

    // Constructor
    public AttachmentPanelBindingImpl(DataBindingComponent component, View root) {
        // mapBindings fills a 3-slot array with no id table: slot 0 is the root and slots 1 and 2
        // are the two RecyclerViews.
        this(component, root, mapBindings(component, root, 3, null, null));
    }

    private AttachmentPanelBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(
                component,
                root,
                (RecyclerView) bindings[1],
                (RecyclerView) bindings[2]);
        // The mapping tags are no longer needed once the views are captured, so they are cleared
        // before setRootTag ties the root to this binding.
        mAttachmentRecycler.setTag(null);
        mPreviewRecycler.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views get values before any setter or LiveData change
        // marks something dirty.
        invalidateAll();
    }

    /**
     * Replaces the dirty word with 0x20 rather than ORing it in. Every mask in executeBindings
     * includes 0x20, so the next pass recomputes everything and any pending single bits are
     * subsumed.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * True while any bit, the 0x20 full-rebind bit included, is still waiting for executeBindings
     * to clear it.
     */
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
     * Each local slot maps to one dirty bit: slot 0 to 0x1, slot 1 to 0x2 and slot 2 to 0x4,
     * matching the slots passed to updateLiveDataRegistration in executeBindings. Any other slot
     * returns false, so no rebind is requested.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int i) {
        switch (localFieldId) {
            case 0: {
                return changeUploadItemsVisible((androidx.lifecycle.LiveData) obj, (int) i);
            }
            case 1: {
                return changeUploadItemsIsImage((androidx.lifecycle.LiveData) obj, (int) i);
            }
            case 2: {
                return changeFilteredItems((androidx.lifecycle.MutableLiveData) obj, (int) i);
            }
        }
        return false;
    }

    /**
     * Only fieldId 0, a change of the LiveData value itself, marks the bit; returning true makes
     * the base class request a rebind.
     */
    private boolean changeUploadItemsVisible(androidx.lifecycle.LiveData UploadItemsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean changeUploadItemsIsImage(androidx.lifecycle.LiveData UploadItemsIsImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean changeFilteredItems(androidx.lifecycle.MutableLiveData FilteredItems, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Any state passed here must be a HomeChatViewModel, or the cast throws ClassCastException.
     * Bit 0x8 is in all three LiveData masks, so a new view model re-reads and re-registers all
     * three, while the adapters (mask 0x30) are left alone.
     */
    @Override
    public final void setPanelState(cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelState ViewModel) {
        this.mViewModel = (cn.pelrodor.ai.home.impl.viewmodel.HomeChatViewModel) ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }
    /**
     * The provider must be an AttachmentPanelViewDelegate. Bit 0x10 matches only mask 0x30, so
     * this refreshes the two adapters and nothing else.
     */
    @Override
    public final void setCallbacks(cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentAdapterProvider Delegate) {
        this.mDelegate = (AttachmentPanelViewDelegate) Delegate;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    /**
     * No variable can be set by id here; callers must use setPanelState and setCallbacks.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the word under the lock the setters use, so a change that lands during
        // this pass sets a fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean isImageGetValue = false;
        com.drakeet.multitype.MultiTypeAdapter attachmentAdapter = null;
        androidx.lifecycle.LiveData uploadItemsValue = null;
        com.drakeet.multitype.MultiTypeAdapter previewAdapter = null;
        cn.pelrodor.ai.home.impl.viewmodel.HomeChatViewModel viewModelObj = this.mViewModel;
        int uploadItemsIsImageViewVISIBLEViewGONE = 0;
        List uploadItemsGetValue = null;
        cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelStateImpl attachmentPanelState = null;
        androidx.lifecycle.LiveData filteredItemsValue = null;
        List filteredItemsGetValue = null;
        androidx.lifecycle.LiveData uploadItemsGetValue1 = null;
        AttachmentPanelViewDelegate delegate = this.mDelegate;

        // Example: a change in slot 0 leaves only 0x1. Then 0x1 & 0x29 runs the first block, while
        // 0x2a and 0x2c give 0 and the upload values are not touched.
        if ((dirtyFlags & 0x2f) != 0) {
            if ((dirtyFlags & 0x29) != 0) {
                if (viewModelObj != null) {
                    // read viewModel.attachmentContract.filteredItems
                    filteredItemsValue = viewModelObj.attachmentContract.filteredItems;
                }
                // Re-registering slot 0 with the current LiveData, or with null when there is no
                // view model, moves the observer off the previous view model's LiveData.
                updateLiveDataRegistration(0, filteredItemsValue);

                if (filteredItemsValue != null) {
                    filteredItemsGetValue = (List) filteredItemsValue.getValue();
                }
            }
            if ((dirtyFlags & 0x2a) != 0) {
                if (viewModelObj != null) {
                    attachmentPanelState = viewModelObj.attachmentContract;

                    // the upload items mapped to a Boolean that decides whether the panel is shown
                    ProfileFunction profileFunction = new ProfileFunction(8);
                    uploadItemsValue = androidx.lifecycle.Transformations.map((androidx.lifecycle.LiveData) attachmentPanelState.uploadItems, profileFunction);
                }
                // A new mapped LiveData is built on each pass through this block; registering it
                // in slot 1 replaces the previous one, and its changes come back as bit 0x2.
                updateLiveDataRegistration(1, uploadItemsValue);

                // A missing view model or a null mapped value unboxes to false, which gives 8
                // (View.GONE) below; true gives 0 (View.VISIBLE).
                isImageGetValue = safeUnbox(uploadItemsValue != null ? (Boolean) uploadItemsValue.getValue() : null);
                if ((dirtyFlags & 0x2a) != 0) {
                    if (isImageGetValue) {
                        dirtyFlags |= 0x80;
                    } else {
                        dirtyFlags |= 0x40;
                    }
                }

                uploadItemsIsImageViewVISIBLEViewGONE = isImageGetValue ? 0 : 8;
            }
            if ((dirtyFlags & 0x2c) != 0) {
                if (viewModelObj != null) {
                    // read viewModel.attachmentContract.uploadItems
                    uploadItemsGetValue1 = viewModelObj.attachmentContract.uploadItems;
                }
                updateLiveDataRegistration(2, uploadItemsGetValue1);

                if (uploadItemsGetValue1 != null) {
                    uploadItemsGetValue = (List) uploadItemsGetValue1.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x30) != 0) {
            if (delegate != null) {
                // Both adapters are read from the delegate on each 0x30 pass; with no delegate
                // both stay null, and the RecyclerViews are given null adapters.
                previewAdapter = (com.drakeet.multitype.MultiTypeAdapter) delegate.previewAdapter.getValue();
                attachmentAdapter = (com.drakeet.multitype.MultiTypeAdapter) delegate.attachmentAdapter.getValue();
            }
        }
        // Runs before the item lists are pushed, so on a full rebind the lists below go to
        // RecyclerViews that already hold this pass's adapters.
        if ((dirtyFlags & 0x30) != 0) {
            this.mAttachmentRecycler.setAdapter(attachmentAdapter);
            this.mPreviewRecycler.setAdapter(previewAdapter);
        }
        // The attachment RecyclerView gets the upload items and the preview RecyclerView the
        // filtered items; a list is null when its view model or LiveData is missing.
        if ((dirtyFlags & 0x2c) != 0) {
            app.common.binding.ImageBindingAdapter.setItems(this.mAttachmentRecycler, uploadItemsGetValue);
        }
        if ((dirtyFlags & 0x29) != 0) {
            app.common.binding.ImageBindingAdapter.setItems(this.mPreviewRecycler, filteredItemsGetValue);
        }
        // Only the root's visibility depends on the mapped Boolean.
        if ((dirtyFlags & 0x2a) != 0) {
            this.rootLayout.setVisibility(uploadItemsIsImageViewVISIBLEViewGONE);
        }
    }
}
