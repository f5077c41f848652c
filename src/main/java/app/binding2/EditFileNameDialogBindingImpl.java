/*
 * Concrete binding for the rename dialog. It locates the views from the inflated layout, attaches
 * debounced click listeners on its first binding pass, and routes each click through onClick by
 * callback number. The cancel button sends a tracking hit and closes the dialog, the clear button
 * empties the input, and the confirm button asks the dialog to submit the name. Every branch reads
 * the dialog field at click time, so all clicks are ignored until setDialog supplies one.
 */
package app.binding2;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import callback.ClickListener;

import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderFrameLayout;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.logging.TrackingEvent;
import cn.pelrodor.ai.spaces.impl.R;
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesEditFileNameDialogFragment;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import tracking.TrackingHelper;

public final class EditFileNameDialogBindingImpl extends EditFileNameDialogBinding implements ClickListener.Listener {
    /**
     * Maps layout view ids to slots in the array that mapBindings fills. Slots 4 to 6 are the
     * title text, the input container and the file name field; the lower slots come from the
     * layout's binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ClickListener cancelListener;
    public final ClickListener clearListener;
    public final FrameLayout rootLayout;
    public final ClickListener submitListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 4 before
     * the first binding pass.
     */
    public long mDirtyFlags = -1L;

    @Override
    public final boolean setVariable(int variableId, Object value) {
    // Returns false for every id, so the dialog can only be supplied through setDialog.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the only bit executeBindings acts on, so setting it is what attaches the
            // click listeners.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.renameFileTitleTv, 4);
        sViewsWithIds.put(R.id.inputContainer, 5);
        sViewsWithIds.put(R.id.fileNameEt, 6);
    }

    public EditFileNameDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: mapBindings walks root and fills the array with the tagged views and the
        // views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private EditFileNameDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 becomes the file name field, 1 the clear button, 2 cancel, 3 confirm and 4 the
        // hint text.
        super(root, (EditText) bindings[6], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], bindingComponent);
        GradientBorderFrameLayout gradientBorderFrameLayout = (GradientBorderFrameLayout) bindings[5];
        // These tags were only needed so mapBindings could find the views; they are cleared now
        // that the views are held in fields.
        cancelBtn.setTag(null);
        clearBtn.setTag(null);
        confirmBtn.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // The listeners must exist before invalidateAll below, because the rebind it requests
        // hands them to the buttons.
        this.submitListener = new ClickListener(this, 2);
        this.clearListener = new ClickListener(this, 3);
        this.cancelListener = new ClickListener(this, 1);
        invalidateAll();
    }

    // 1: clear the input, 2: track the cancel and close, 3: submit the new name
    @Override
    public final void onClick(int _internalCallbackNumber) {
        if (_internalCallbackNumber != 1) {
            if (_internalCallbackNumber != 2) {
                if (_internalCallbackNumber == 3) {
                    SpacesEditFileNameDialogFragment dialog = this.dialog;
                    if (dialog != null) {
                        dialog.submitFileName();
                    }
                }
            } else {
                DialogFragment dialog = this.dialog;
                if (dialog != null) {
                    // Copies the common parameters into a new map and builds a control hit with
                    // "spaces" and "content_rename_cancel". Each entry is then copied onto the hit
                    // as a property, so every key and value must be a String or the casts throw.
                    LinkedHashMap map = new LinkedHashMap<>(TrackingEvent.buildCommonParams());
                    UTHitBuilders.UTControlHitBuilder builder = TrackingHelper.buildControlHit(map, "spaces", "content_rename_cancel");
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        builder.setProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    // The dialog closes only after the hit has gone out through the default
                    // tracker.
                    dialog.dismiss();
                }
            }
        } else {
            BaseDialogFragment dialog2 = this.dialog;
            if (dialog2 != null) {
                // Reaches the input through the dialog's own binding rather than this binding's
                // field; a null Editable is skipped.
                Editable text2 = ((EditFileNameDialogBinding) dialog2.getBinding()).fileNameEdit.getText();
                if (text2 != null) {
                    text2.clear();
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // cancelBtn gets submitListener (callback 2), clearBtn gets cancelListener (callback 1)
        // and confirmBtn gets clearListener (callback 3). The action a button triggers is
        // therefore whatever onClick assigns to that number.
        if ((dirtyFlags & 4L) != 0L) {
            ClickHelper.setDebouncedClickListener(cancelBtn, this.submitListener);
            ClickHelper.setDebouncedClickListener(clearBtn, this.cancelListener);
            ClickHelper.setDebouncedClickListener(confirmBtn, this.clearListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setDialog(SpacesEditFileNameDialogFragment dialog) {
        // Bit 2 marks a rebind as pending, but executeBindings does not read it; the new dialog
        // takes effect because onClick reads this field on every click.
        this.dialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }
}
