/*
 * Concrete binding that keeps the search field, search icon and list adapter in step with a
 * SpacesSelectorViewModel. executeBindings reads the view model's adapter and keyword LiveData,
 * then registers that LiveData in observed slot 0 so later changes come back through onFieldChange
 * as dirty bit 1. It then pushes the keyword into the field, while SearchTextWatcher carries edits
 * the other way.
 */
package app.binding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.spaces.impl.R;
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSelectorViewModel;

public final class SelectorBindingImpl extends SelectorBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    /**
     * Handed to the search field as its inverse-binding listener, but only on a full rebind (bit
     * 8).
     */
    public SearchTextWatcher searchWatcher;

    // Dirty bits: 1 keyword input changed, 2 view model set, 8 full rebind.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SpacesSelectorViewModel viewModel = this.viewModel;
        // Mask 11 is 1|2|8, so a keyword change, a new view model or a full rebind all require the
        // keyword to be re-read.
        long dirtyFlagsForViewModel = dirtyFlags & 11L;
        int viewModelKeywordInputValueGetTextEmpty = 0;
        String viewModelKeywordInputValue = null;
        LoadMoreAdapter viewModelAdapter = null;
        if (dirtyFlagsForViewModel != 0L) {
            // Mask 10 is 2|8, so the adapter is re-read only for a new view model or a full
            // rebind, not for keyword changes. With no view model it stays null, and the list's
            // adapter is cleared.
            if ((dirtyFlags & 10L) != 0L && viewModel != null) {
                viewModelAdapter = viewModel.adapter;
            }
            androidx.lifecycle.LiveData viewModelKeywordInput = viewModel != null ? viewModel.getKeywordInput() : null;
            // Registering on each pass moves observation to the current view model's LiveData; a
            // null value unregisters slot 0.
            updateLiveDataRegistration(0, viewModelKeywordInput);
            if (viewModelKeywordInput != null) {
                viewModelKeywordInputValue = (String) viewModelKeywordInput.getValue();
            }
            boolean viewModelKeywordInputValueGetTextEmpty2 = TextUtils.isEmpty(viewModelKeywordInputValue);
            if (dirtyFlagsForViewModel != 0L) {
                if (viewModelKeywordInputValueGetTextEmpty2) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            if (viewModelKeywordInputValueGetTextEmpty2) {
                // 8 is View.GONE and the default 0 is View.VISIBLE. A keyword of "" or null hides
                // the search icon, while "pdf" shows it.
                viewModelKeywordInputValueGetTextEmpty = 8;
            }
        } else {
            viewModelKeywordInputValue = null;
        }
        if ((dirtyFlags & 10L) != 0L) {
            listRv.setAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 11L) != 0L) {
            searchIcon.setVisibility(viewModelKeywordInputValueGetTextEmpty);
            // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged.
            // This ends the round trip through SearchTextWatcher and the LiveData instead of
            // rewriting what was just typed.
            TextViewBindingAdapter.setText(searchEt, viewModelKeywordInputValue);
        }
        if ((dirtyFlags & 8L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(searchEt, null, null, null, this.searchWatcher);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 8 forces every step of executeBindings, including attaching the watcher.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(SpacesSelectorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 re-reads the adapter and the keyword from the new view model, but does not
            // re-attach the watcher.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
    // Returns false for every id, so the view model must be set through setViewModel.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.MutableLiveData observable = (androidx.lifecycle.MutableLiveData) object;
        // fieldId 0 is what a LiveData change reports. It sets bit 1, and returning true asks the
        // framework to rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    static {
        sViewsWithIds.put(R.id.searchContainer, 4);
        sViewsWithIds.put(R.id.searchIconIv, 5);
    }

    public SelectorBindingImpl(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout, RecyclerView listRv, ImageView searchIcon, EditText searchEt) {
        super(bindingComponent, root, rootLayout, listRv, searchIcon, searchEt);
    }
}
