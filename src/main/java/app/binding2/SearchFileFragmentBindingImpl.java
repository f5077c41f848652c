/*
 * Implements the search-file binding: it observes four LiveData fields of SpacesSearchViewModel
 * and handles four clicks on behalf of SpacesSearchFileFragment. Those fields drive view
 * visibility, label text, the list adapter, the list items and page-state visibility. Setters and
 * LiveData changes OR bits into dirtyFlags and request a rebind; executeBindings takes and clears
 * the bits under the lock and touches only views whose masks match. Click handlers read the
 * fragment's shared view model and binding at click time, so they do nothing until setFragment has
 * been called.
 */
package app.binding2;

import android.text.Editable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import spaces.adapter.CheckableItem;
import spaces.adapter.SelectableItem;
import spaces.adapter.UploadableItem;
import app.common.binding.ImageBindingAdapter;
import callback.ClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.pelrodor.ai.common.ui.Unique;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import cn.pelrodor.ai.common.ui.layout.BlockTouchConstraintLayout;
import cn.pelrodor.ai.common.ui.list.ErrorState;
import cn.pelrodor.ai.common.ui.list.ListState;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderConstraintLayout;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.common.util.FragmentUtils;
import cn.pelrodor.ai.common.util.LiveDataExtKt;
import cn.pelrodor.ai.common.util.ViewExtKt;
import cn.pelrodor.ai.spaces.impl.R;
import cn.pelrodor.ai.spaces.impl.model.PageMode;
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem;
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment;
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSearchViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SearchFileFragmentBindingImpl extends SearchFileFragmentBinding implements ClickListener.Listener {
  public static final SparseIntArray viewIds = new SparseIntArray();

  static {
    // Slots 11 to 14 are found by view id; slots 0 to 10 come from the layout's binding tags.
    viewIds.put(R.id.searchInputEt, 11);
    viewIds.put(R.id.searchIconIv, 12);
    viewIds.put(R.id.blockTouchContainer, 13);
    viewIds.put(R.id.bottomActionContainer, 14);
  }

  /**
   * Bits: 0x1 keywordState, 0x2 pageMode, 0x4 selectionLabel, 0x8 listState, 0x10 viewModel, 0x20
   * fragment, 0x40 full rebind.
   */
  public long dirtyFlags = -1L;

  public final LinearLayout bottomActionLayout;

  public final TextView titleView3;

  public final TextView emptyTitleView;

  public final TextView subtitleView;

  public final GradientBorderConstraintLayout searchBorderLayout;

  public final ClickListener callback1;

  public final ClickListener callback2;

  public final ClickListener callback3;

  public final ClickListener callback4;

  public SearchFileFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, viewIds));
  }

  private SearchFileFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order by slot: block-touch container 13, bottom action container 14, cancel 9,
    // delete 8, empty container 6, list 10, search input 11, page state 1.
    super(bindingComponent, root, (BlockTouchConstraintLayout) bindings[13], (FrameLayout) bindings[14],
        (TextView) bindings[9], (ImageView) bindings[8], (LinearLayout) bindings[6],
        (RecyclerView) bindings[10], (EditText) bindings[11], (FrameLayout) bindings[1]);
    this.cancelView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.bottomActionLayout = (LinearLayout) bindings[2];
    this.bottomActionLayout.setTag(null);
    this.titleView3 = (TextView) bindings[3];
    this.titleView3.setTag(null);
    this.emptyTitleView = (TextView) bindings[4];
    this.emptyTitleView.setTag(null);
    this.subtitleView = (TextView) bindings[5];
    this.subtitleView.setTag(null);
    this.searchBorderLayout = (GradientBorderConstraintLayout) bindings[7];
    this.searchBorderLayout.setTag(null);
    this.deleteView.setTag(null);
    this.emptyContainer.setTag(null);
    this.recyclerView.setTag(null);
    this.pageStateContainer.setTag(null);
    this.setRootTag(root);
    // Ids map as follows: subtitleView gets 2 (leave multi-select), deleteView 3 (clear search
    // text), titleView3 1 (select-all toggle), cancelView 4.
    this.callback1 = new ClickListener(this, 2);
    this.callback2 = new ClickListener(this, 3);
    this.callback3 = new ClickListener(this, 1);
    this.callback4 = new ClickListener(this, 4);
    this.invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final void setViewModel(SpacesSearchViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(3);
    requestRebind();
  }

  @Override
  public final void setFragment(SpacesSearchFileFragment fragment) {
    this.fragment = fragment;
    synchronized(this) {
      // The fragment bit 0x20 lies outside every mask in executeBindings, so setting the fragment
      // triggers a pass that updates no view.
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(4);
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    boolean changed = false;
    if (localFieldId != 0) {
      if (localFieldId != 1) {
        if (localFieldId != 2) {
          if (localFieldId != 3) {
            return false;
          }
          MutableLiveData listState = (MutableLiveData) object;
          if (fieldId == 0) {
            synchronized(this) {
              dirtyFlags |= 0x8L;
              changed = true;
            }
          }
          return changed;
        }
        LiveData selectionLabel = (LiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x4L;
            changed = true;
          }
        }
        return changed;
      }
      MutableLiveData pageMode = (MutableLiveData) object;
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x2L;
          changed = true;
        }
      }
      return changed;
    }
    LiveData keywordState = (LiveData) object;
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
        changed = true;
      }
    }
    return changed;
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    SpacesSearchViewModel viewModel = this.viewModel;
    SpannableString selectionLabel;
    List keywordItems;
    int pageStateVisibility;
    LoadMoreAdapter adapter;
    int normalVisibility;
    int multiSelectVisibility;
    // 0x5f is every bit except the fragment bit. If only 0x20 is set, all values fall back to null
    // or 0 and no view is changed.
    if ((dirtyFlags & 0x5fL) != 0L) {
      // A new view model (0x10) or a full rebind (0x40) also re-reads each LiveData, which is why
      // every sub-mask includes 0x50.
      if ((dirtyFlags & 0x51L) != 0L) {
        LiveData keywordState = viewModel != null ? viewModel.keywordState : null;
        // Registering on each pass moves the slot-0 observer to the current view model's LiveData,
        // or removes it when the view model is null.
        updateLiveDataRegistration(0, keywordState);
        keywordItems = keywordState != null ? (List) keywordState.getValue() : null;
      } else {
        keywordItems = null;
      }
      long pageModeFlags = dirtyFlags & 0x52L;
      pageStateVisibility = 8;
      if (pageModeFlags != 0L) {
        LiveData pageMode = viewModel != null ? viewModel.pageMode : null;
        updateLiveDataRegistration(1, pageMode);
        PageMode mode = pageMode != null ? (PageMode) pageMode.getValue() : null;
        // Example: MULTI_SELECT gives normalVisibility 8 (GONE) and multiSelectVisibility 0
        // (VISIBLE); a null mode hides both groups.
        boolean isNormal = mode == PageMode.NORMAL;
        boolean isMultiSelect = mode == PageMode.MULTI_SELECT;
        if (pageModeFlags != 0L) {
          dirtyFlags |= isNormal ? 0x100L : 0x80L;
        }
        if ((dirtyFlags & 0x52L) != 0L) {
          dirtyFlags |= isMultiSelect ? 0x400L : 0x200L;
        }
        normalVisibility = isNormal ? 0 : 8;
        multiSelectVisibility = isMultiSelect ? 0 : 8;
      } else {
        normalVisibility = 0;
        multiSelectVisibility = 0;
      }
      if ((dirtyFlags & 0x54L) != 0L) {
        LiveData selectionLabelData = viewModel != null ? viewModel.selectionLabel : null;
        updateLiveDataRegistration(2, selectionLabelData);
        selectionLabel = selectionLabelData != null ? (SpannableString) selectionLabelData.getValue() : null;
      } else {
        selectionLabel = null;
      }
      long listStateFlags = dirtyFlags & 0x58L;
      if (listStateFlags != 0L) {
        LiveData listStateData = viewModel != null ? viewModel.listState : null;
        updateLiveDataRegistration(3, listStateData);
        ListState listState = listStateData != null ? (ListState) listStateData.getValue() : null;
        // Any state other than ErrorState, including null, leaves the page-state container at 8
        // (GONE).
        boolean isError = listState != null ? listState instanceof ErrorState : false;
        if (listStateFlags != 0L) {
          dirtyFlags |= isError ? 0x1000L : 0x800L;
        }
        // the page state container is only shown for an error state
        if (isError) {
          pageStateVisibility = 0;
        }
      } else {
        // This 0 is never applied, because the page-state container is only updated when the 0x58
        // mask matches.
        pageStateVisibility = 0;
      }
      // The adapter is taken straight from the view model, not from LiveData, so it is refreshed
      // only on a new view model or a full rebind.
      if ((dirtyFlags & 0x50L) != 0L && viewModel != null) {
        adapter = viewModel.adapter;
      } else {
        adapter = null;
      }
    } else {
      adapter = null;
      keywordItems = null;
      selectionLabel = null;
      normalVisibility = 0;
      pageStateVisibility = 0;
      multiSelectVisibility = 0;
    }
    // Listeners are installed only on the first pass after construction or a later invalidateAll.
    if ((dirtyFlags & 0x40L) != 0L) {
      ClickHelper.setDebouncedClickListener(this.cancelView, this.callback4);
      ClickHelper.setDebouncedClickListener(this.titleView3, this.callback3);
      ClickHelper.setDebouncedClickListener(this.subtitleView, this.callback1);
      ClickHelper.setDebouncedClickListener(this.deleteView, this.callback2);
    }
    if ((dirtyFlags & 0x52L) != 0L) {
      // Multi-select shows the bottom action row; normal mode shows the search border and the
      // empty container.
      this.bottomActionLayout.setVisibility(multiSelectVisibility);
      this.searchBorderLayout.setVisibility(normalVisibility);
      this.emptyContainer.setVisibility(normalVisibility);
    }
    if ((dirtyFlags & 0x54L) != 0L) {
      // A null label, for example from a missing view model, leaves the text empty.
      TextViewBindingAdapter.setText(this.emptyTitleView, selectionLabel);
    }
    if ((dirtyFlags & 0x50L) != 0L) {
      this.recyclerView.setAdapter(adapter);
    }
    // Runs after setAdapter in the same pass, so when both masks match the new adapter is already
    // attached.
    if ((dirtyFlags & 0x51L) != 0L) {
      ImageBindingAdapter.setItems(this.recyclerView, keywordItems);
    }
    if ((dirtyFlags & 0x58L) != 0L) {
      this.pageStateContainer.setVisibility(pageStateVisibility);
    }
  }

  @Override
  public final void onClick(int sourceId) {
    switch(sourceId) {
      case 1: {
        SpacesSearchFileFragment fragment = this.fragment;
        if (fragment != null) {
          // Only SelectableItem entries count toward the all-selected check.
          List items = fragment.getSharedViewModel().adapter.getItems();
          ArrayList selectableItems = new ArrayList<>();
          for (Object item : items) {
            if (item instanceof SelectableItem) {
              selectableItems.add(item);
            }
          }
          // The selection comes from the shared view model's selectedIds, not from the items'
          // checked states.
          Set<Long> selectedIds = fragment.getSharedViewModel().selectedIds.getValue();
          // everything already selected: clear the selection, otherwise select all uploaded items
          if ((selectedIds != null ? selectedIds.size() : 0) == selectableItems.size()) {
            for (SelectableItem item : (ArrayList<SelectableItem>) selectableItems) {
              LiveDataExtKt.postOrSetValue(item.getCheckedState(), Boolean.FALSE);
            }
            LiveDataExtKt.postOrSetValue(fragment.getSharedViewModel().selectedIds, new LinkedHashSet<>());
          } else {
            Set ids = new LinkedHashSet<>();
            Iterator iterator = selectableItems.iterator();
            while (iterator.hasNext()) {
              CheckableItem item = (SelectableItem) iterator.next();
              // Only uploadable items whose status value is UPLOAD_SUCCESS are checked; items with
              // any other status stay unchecked and add no id.
              if (item instanceof UploadableItem
                  && ((IUploadItem) item).getStatus().getValue() == IUploadItem.Status.UPLOAD_SUCCESS) {
                LiveDataExtKt.postOrSetValue(item.getCheckedState(), Boolean.TRUE);
                Unique unique;
                // An item that is not Unique is still checked but adds no id, so selectedIds can
                // hold fewer ids than there are checked items.
                if (item instanceof Unique) {
                  unique = (Unique) item;
                } else {
                  unique = null;
                }
                if (unique != null) {
                  ids.add(unique.getId());
                }
              }
            }
            // The LinkedHashSet keeps the ids in adapter order.
            LiveDataExtKt.postOrSetValue(fragment.getSharedViewModel().selectedIds, ids);
          }
        }
        break;
      }
      case 2: {
        SpacesSearchFileFragment fragment = this.fragment;
        if (fragment != null) {
          // setValue must run on the main thread, which holds for a click callback.
          fragment.getSharedViewModel().pageMode.setValue(PageMode.NORMAL);
          fragment.getSharedViewModel().clearSelection();
          // Assumes the fragment's binding is this layout's binding; the bottom container is
          // hidden and emptied after the selection is cleared.
          ViewGroup bottomActionContainer = ((SearchFileFragmentBinding) fragment.getBinding()).bottomActionContainer;
          ViewExtKt.setGone(bottomActionContainer);
          bottomActionContainer.removeAllViews();
        }
        break;
      }
      case 3: {
        BaseFragment fragment = this.fragment;
        if (fragment != null) {
          // Clearing the Editable in place empties the search input without replacing its text
          // object.
          Editable searchText = ((SearchFileFragmentBinding) fragment.getBinding()).searchInput.getText();
          if (searchText != null) {
            searchText.clear();
          }
        }
        break;
      }
      case 4: {
        SpacesSearchFileFragment fragment = this.fragment;
        if (fragment != null) {
          FragmentUtils.withActivity(fragment);
        }
        break;
      }
    }
  }
}
