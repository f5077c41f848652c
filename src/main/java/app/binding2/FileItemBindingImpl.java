/*
 * Implements the file row binding: it maps the inflated views, installs debounced click handlers
 * and rebinds the name text and checked state from the current selector item. Setters and LiveData
 * changes only OR bits into dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates just the views whose bits are set. Clicks on the
 * row or the check view reach onClick, which calls the view holder's listeners with the view
 * holder's own item rather than the bound selector item.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import spaces.adapter.FileSelectorAdapter;
import callback.ClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.spaces.impl.R;

public final class FileItemBindingImpl extends FileItemBinding implements ClickListener.Listener {
  /**
   * Maps fileTypeIv by view id to binding slot 3; slots 0 to 2 are filled from the layout's
   * binding tags.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.fileTypeIv, 3);
  }

  /**
   * Bit meanings: 0x1 checked-state LiveData changed, 0x2 selector item set, 0x4 view holder set,
   * 0x8 full rebind. The initial all-ones value is replaced by invalidateAll in the constructor.
   */
  public long dirtyFlags = -1L;

  public final ConstraintLayout rootLayout;

  public final ClickListener firstCallback;

  public final ClickListener secondCallback;

  public FileItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
  }

  private FileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is the name text, slot 3 the file type image and slot 2 the check image, in the
    // superclass parameter order.
    super(bindingComponent, root, (TextView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[2]);
    this.nameView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.checkView.setTag(null);
    this.setRootTag(root);
    // Id 2 selects the file-select case of onClick and is attached to the check view; id 1, the
    // item-click case, goes on the row.
    this.firstCallback = new ClickListener(this, 2);
    this.secondCallback = new ClickListener(this, 1);
    this.invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x8L;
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
  public final void setFirstItem(FileSelectorAdapter.FileSelectorItem firstItem) {
    this.firstListener = firstItem;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    requestRebind();
  }

  @Override
  public final void setSecondItem(FileSelectorAdapter.FileSelectorViewHolder secondItem) {
    this.secondListener = secondItem;
    synchronized(this) {
      dirtyFlags |= 0x4L;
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
      return false;
    }
    MutableLiveData checkedState = (MutableLiveData) object;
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
    FileSelectorAdapter.FileSelectorItem firstListener = this.firstListener;
    // 0xb covers checked change, new item and full rebind. For example, flags 0x1 give 0x1 here
    // but 0 for the name mask 0xa, so only setSelected runs.
    long checkedFlags = dirtyFlags & 0xbL;
    boolean checked = false;
    String fileName = null;
    if (checkedFlags != 0L) {
      fileName = (dirtyFlags & 0xaL) != 0L && firstListener != null ? firstListener.fileName : null;
      LiveData checkedState = firstListener != null ? firstListener.getCheckedState() : null;
      // Re-registering on every such pass moves the observer to the new item's LiveData, or drops
      // it when the item is null.
      updateLiveDataRegistration(0, checkedState);
      // A null LiveData or null value unboxes to false, leaving the check view unselected.
      checked = safeUnbox(checkedState != null ? (Boolean) checkedState.getValue() : null);
    }
    if ((dirtyFlags & 0xaL) != 0L) {
      TextViewBindingAdapter.setText(this.nameView, fileName);
    }
    if ((dirtyFlags & 0x8L) != 0L) {
      ClickHelper.setDebouncedClickListener(this.rootLayout, this.secondCallback);
      ClickHelper.setDebouncedClickListener(this.checkView, this.firstCallback);
    }
    if (checkedFlags != 0L) {
      this.checkView.setSelected(checked);
    }
  }

  @Override
  public final void onClick(int sourceId) {
    switch(sourceId) {
      case 1: {
        FileSelectorAdapter.FileSelectorViewHolder secondListener = this.secondListener;
        if (secondListener != null) {
          FileSelectorAdapter.FileSelectorItem secondListenerItem = secondListener.item;
          if (secondListenerItem != null) {
            secondListener.itemClickListener.invoke(secondListenerItem);
          }
        }
        break;
      }
      case 2: {
        FileSelectorAdapter.FileSelectorViewHolder secondListener = this.secondListener;
        if (secondListener != null) {
          FileSelectorAdapter.FileSelectorItem secondListenerItem = secondListener.item;
          if (secondListenerItem != null) {
            secondListener.fileSelectListener.invoke(secondListenerItem);
          }
        }
        break;
      }
    }
  }
}
