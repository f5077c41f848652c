/*
 * Keeps the attachment panel in sync with an AttachmentPanelState. Each setter or LiveData change
 * ORs a bit into dirtyFlags and requests a rebind, and executeBindings later reads and clears
 * those bits so it updates only what changed. The has-data LiveData drives the container's
 * visibility, the attachment LiveData supplies the RecyclerView's items, and the adapter provider
 * supplies its adapter. Both LiveData objects are registered again on each pass that reads them,
 * so replacing the panel state moves observation to the new objects.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentAdapterProvider;
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelState;

import com.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

import app.common.binding.ImageBindingAdapter;

public final class AttachmentListBindingImpl extends AttachmentListBinding {
    /**
     * Bits: 1 has-data changed, 2 attachment list changed, 4 list provider set, 8 adapter provider
     * set, 16 full refresh. The masks in executeBindings are unions of these bits.
     */
    public long dirtyFlags;
    @NonNull
    public final FrameLayout container;

    public AttachmentListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, with no includes and no id map, so the container (slot 0) and the
        // RecyclerView (slot 1) are found through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private AttachmentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[1]);
        this.dirtyFlags = -1L;
        this.recyclerView.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, because 16 is in every mask checked in executeBindings
            // and already implies every other update.
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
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
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // The slot ids match the updateLiveDataRegistration calls in executeBindings: 0 is
                // the has-data LiveData and 1 is the attachment list.
                return this.onChangeListProviderHasData((MutableLiveData)object, fieldId);
            case 1:
                return this.onChangeListProviderAttachmentList((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeListProviderHasData(MutableLiveData ListProviderHasData, int fieldId) {
        // Only field id 0 marks the binding dirty; any other id returns false and schedules
        // nothing.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        }
    }

    private boolean onChangeListProviderAttachmentList(MutableLiveData ListProviderAttachmentList, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        }
    }

    @Override
    public final void setListProvider(@Nullable AttachmentPanelState listProvider) {
        this.listProvider = listProvider;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(3);
        this.requestRebind();
    }

    @Override
    public final void setAdapterProvider(@Nullable AttachmentAdapterProvider adapterProvider) {
        this.adapterProvider = adapterProvider;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(4);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        List ListProviderAttachmentListGetValue = null;
        long dirtyFlags = 0L;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AttachmentPanelState ListProvider = this.listProvider;
        AttachmentAdapterProvider AdapterProvider = this.adapterProvider;
        int containerVisibility = 0;
        MultiTypeAdapter adapterProvider = null;
        if ((dirtyFlags & 23L) != 0L) {
            // Example: a has-data change alone gives flags 1. Then 1 & 21 is nonzero while 1 & 22
            // and 1 & 24 are zero, so only the container visibility is recomputed and applied.
            long hasDataDirtyFlags = dirtyFlags & 21L;
            if (hasDataDirtyFlags != 0L) {
                LiveData ListProviderHasData = null;
                if (ListProvider != null) {
                    ListProviderHasData = ListProvider.getHasData();
                }

                this.updateLiveDataRegistration(0, ListProviderHasData);
                // A null provider, null LiveData or null value unboxes to false, which hides the
                // container (8 is View.GONE, 0 is View.VISIBLE).
                boolean ListProviderHasDataGetValue = safeUnbox(ListProviderHasData != null ? (Boolean) ListProviderHasData.getValue() : null);
                if (hasDataDirtyFlags != 0L) {
                    if (ListProviderHasDataGetValue) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }

                if (!ListProviderHasDataGetValue) {
                    containerVisibility = 8;
                }
            }

            if ((dirtyFlags & 22L) != 0L) {
                LiveData ListProviderAttachmentList = null;
                if (ListProvider != null) {
                    ListProviderAttachmentList = ListProvider.getAttachmentItems();
                }

                this.updateLiveDataRegistration(1, ListProviderAttachmentList);
                if (ListProviderAttachmentList != null) {
                    ListProviderAttachmentListGetValue = (List)ListProviderAttachmentList.getValue();
                }
            }
        }
        // 24 is adapter provider set (8) or full refresh (16). With a null provider the adapter is
        // still set, to null, which detaches the previous one.
        long adapterDirtyFlags = dirtyFlags & 24L;
        if (adapterDirtyFlags != 0L && AdapterProvider != null) {
            adapterProvider = AdapterProvider.getAdapter();
        }
        if (adapterDirtyFlags != 0L) {
            this.recyclerView.setAdapter(adapterProvider);
        }
        if ((dirtyFlags & 22L) != 0L) {
            // When the provider or its value is missing, a null list is passed to
            // ImageBindingAdapter.setItems as is.
            ImageBindingAdapter.setItems(this.recyclerView, ListProviderAttachmentListGetValue);
        }
        if ((dirtyFlags & 21L) != 0L) {
            this.container.setVisibility(containerVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id; the typed setters are the only way in.
        return false;
    }
}
