/*
 * Concrete binding for nb_fragment_chat. It collects the layout's views into an array indexed by
 * the table below, casts each slot to the field type the parent expects, and tags the root so the
 * binding can be found from it. The layout has no expressions, so the dirty-flag cycle only
 * records that one rebind is pending and clears it when the library runs executeBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import cn.pelrodor.ai.notebook.impl.R;
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView;

/**
 * Finds the views of nb_fragment_chat by id (index 0 is the root) and hands them to ChatFragmentBinding.
 */
public class ChatFragmentBindingImpl extends ChatFragmentBinding {
  /**
   * Maps each view resource id to its slot in the bindings array. Slots start at 1 because
   * mapBindings keeps slot 0 for the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.webviewContainer, 1);
    sViewsWithIds.put(R.id.emptyContainer, 2);
    sViewsWithIds.put(R.id.bottomContainer, 3);
    sViewsWithIds.put(R.id.dragHandle, 4);
    sViewsWithIds.put(R.id.sourceBar, 5);
    sViewsWithIds.put(R.id.sourceChip, 6);
    sViewsWithIds.put(R.id.sourceChipLabel, 7);
    sViewsWithIds.put(R.id.chatInput, 8);
    sViewsWithIds.put(R.id.tvVoiceHint, 9);
    sViewsWithIds.put(R.id.voiceOverlay, 10);
  }

  /**
   * Starts with every bit set. The constructor body then narrows it to the single bit 0x1 through
   * invalidateAll.
   */
  private long mDirtyFlags = -1;

  public ChatFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 11 slots: the root at 0 plus the ten ids numbered 1 to 10 in the table. The
    // size must grow whenever an id is added there.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private ChatFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (FrameLayout) bindings[1],
        (LinearLayout) bindings[2],
        (LinearLayout) bindings[3],
        (View) bindings[4],
        (LinearLayout) bindings[5],
        (LinearLayout) bindings[6],
        (TextView) bindings[7],
        (NotebookChatInputView) bindings[8],
        (TextView) bindings[9],
        (View) bindings[10]);
    ((View) bindings[0]).setTag(null);
    // Just above, the root's layout tag that mapBindings read is cleared. This line stores the
    // binding on the root, so DataBindingUtil.getBinding can return it from that view later.
    setRootTag(root);
    // Marks the new binding dirty and schedules its first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only one flag bit exists because the layout has no bound expressions to track separately.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction, or from any later invalidateAll, until executeBindings has run.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables were registered, so any notification is reported as not handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to write into the views. Clearing the flags is the whole rebind, and it
      // makes hasPendingBindings return false.
      mDirtyFlags = 0;
    }
  }
}
