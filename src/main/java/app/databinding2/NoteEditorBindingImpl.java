/*
 * Maps the note editor layout onto a data-binding class. The static table gives each view id a
 * slot from 1 to 19, mapBindings fills a 20-slot array from the root, and the private constructor
 * casts each slot to its widget type and passes them all to the superclass. No variables or
 * observed fields are bound, so the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings just clears that.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds the views of nb_fragment_create_happyhorse by id (index 0 is the root) and hands them to NoteEditorBinding.
 */
public class NoteEditorBindingImpl extends NoteEditorBinding {
  /**
   * Keys are view ids and values are array slots. Slot 0 is left for the root, so the highest
   * slot, 19, fits within the size 20 given to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.noteIcon, 1);
    sViewsWithIds.put(R.id.noteStatusBar, 2);
    sViewsWithIds.put(R.id.noteCloseLabel, 3);
    sViewsWithIds.put(R.id.noteDateLabel, 4);
    sViewsWithIds.put(R.id.noteWordCount, 5);
    sViewsWithIds.put(R.id.noteToolbar, 6);
    sViewsWithIds.put(R.id.noteHeader, 7);
    sViewsWithIds.put(R.id.noteEditLabel, 8);
    sViewsWithIds.put(R.id.noteBody, 9);
    sViewsWithIds.put(R.id.noteActionBar, 10);
    sViewsWithIds.put(R.id.imageRow, 11);
    sViewsWithIds.put(R.id.noteInput, 12);
    sViewsWithIds.put(R.id.noteShareLabel, 13);
    sViewsWithIds.put(R.id.noteDeleteLabel, 14);
    sViewsWithIds.put(R.id.noteMoreLabel, 15);
    sViewsWithIds.put(R.id.noteSubtitle, 16);
    sViewsWithIds.put(R.id.noteTitle, 17);
    sViewsWithIds.put(R.id.noteFooter, 18);
    sViewsWithIds.put(R.id.noteTag, 19);
  }

  /**
   * Starts with all bits set, so hasPendingBindings reports true even before the constructor calls
   * invalidateAll.
   */
  private long mDirtyFlags = -1;

  public NoteEditorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }

  private NoteEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the type of the view in that slot, or a ClassCastException is thrown
    // here. A slot left null is passed on as null without error.
    super(bindingComponent, root,
        (ImageView) bindings[1],
        (LinearLayout) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (LinearLayout) bindings[6],
        (LinearLayout) bindings[7],
        (TextView) bindings[8],
        (FrameLayout) bindings[9],
        (LinearLayout) bindings[10],
        (LinearLayout) bindings[11],
        (EditText) bindings[12],
        (TextView) bindings[13],
        (TextView) bindings[14],
        (TextView) bindings[15],
        (TextView) bindings[16],
        (TextView) bindings[17],
        (View) bindings[18],
        (TextView) bindings[19]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root view so it can be retrieved from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value means a rebind is pending; bit 1 is the only one this class sets.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because nothing is observed, so no field change ever marks this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
