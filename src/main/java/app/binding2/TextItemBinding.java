/*
 * Binds a chat history header row, showing the item's date in the title view inside a FrameLayout
 * container. setItem marks bit 0x1 and invalidateAll marks bit 0x2. executeBindings writes the
 * title only when one of those bits is set.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import spaces.adapter.ChatHistoryHeaderAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextItemBinding extends ChatHistoryHeaderBinding {
  public long dirtyFlags = -1L;

  public final FrameLayout container;

  public TextItemBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots, both filled from the layout's binding tags, since no view-id map is passed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private TextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[1]);
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.titleView.setTag(null);
    this.setRootTag(root);
    // Sets the full-rebind bit, so the first pass writes the title even before setItem is called.
    this.invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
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
  public final void setItem(ChatHistoryHeaderAdapter.ChatHistoryHeaderItem item) {
    this.item = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    ChatHistoryHeaderAdapter.ChatHistoryHeaderItem item = this.item;
    // 0x3 covers a new item and a full rebind; a null item sets the title to null, which shows as
    // empty text.
    long itemFlags = dirtyFlags & 0x3L;
    String itemDate = itemFlags != 0L && item != null ? item.date : null;
    if (itemFlags != 0L) {
      TextViewBindingAdapter.setText(this.titleView, itemDate);
    }
  }
}
