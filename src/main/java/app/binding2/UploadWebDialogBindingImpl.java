/*
 * Wires the upload-web-URL dialog's three clickable views: the close icon clears the URL input,
 * the title dismisses the dialog, and the confirm text normalizes the typed URL and passes it to
 * the dialog's attachment callback. Listeners are attached once, when invalidateAll sets the
 * full-refresh bit. onClick reads mDialog and its binding at click time, so setDialog must run
 * before a click has any effect. An input that normalizes to null keeps the dialog open and shows
 * an invalid-URL toast.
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
import androidx.fragment.app.DialogFragment;

import callback.ClickListener;

import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderFrameLayout;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.common.util.ToastUtils;
import cn.pelrodor.ai.spaces.impl.R;
import cn.pelrodor.ai.spaces.impl.ui.SpacesAttachmentHandler;
import cn.pelrodor.ai.spaces.impl.ui.uploadweb.UploadWebDialog;

import app.quanetor.UrlNormalizer;

public final class UploadWebDialogBindingImpl
extends BaseUploadWebDialogBinding
implements ClickListener.Listener {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks a new dialog and bit 2 a full refresh; only bit 2 reaches views.
     */
    public long dirtyFlags = -1L;
    public final FrameLayout mboundView0;
    public final ClickListener titleClickListener;
    public final ClickListener closeClickListener;
    public final ClickListener confirmClickListener;

    public UploadWebDialogBindingImpl(DataBindingComponent component, View view) {
        // Seven slots: the root and three tagged views fill 0 to 3, and the three ids in
        // sViewsWithIds fill 4 to 6.
        this(component, view, UploadWebDialogBindingImpl.mapBindings(component, view, 7, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private UploadWebDialogBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Follows the base constructor's order: URL field, close icon, title, confirm text, then
        // slot 4 as cancelTv.
        super(view, (EditText)bindings[6], (ImageView)bindings[1], (TextView)bindings[2], (TextView)bindings[3], (TextView)bindings[4], component);
        GradientBorderFrameLayout gradientBorderFrameLayout = (GradientBorderFrameLayout)bindings[5];
        this.title.setTag(null);
        this.closeIv.setTag(null);
        this.confirmTv.setTag(null);
        this.mboundView0 = (FrameLayout)bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Source ids select onClick's branch: 1 clears the input, 2 dismisses the dialog, 3
        // confirms.
        this.titleClickListener = new ClickListener(this, 2);
        this.closeClickListener = new ClickListener(this, 1);
        this.confirmClickListener = new ClickListener(this, 3);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 3) {
                    UploadWebDialog uploadWebDialog = this.mDialog;
                    if (uploadWebDialog != null) {
                        // Reads the text from the dialog's own binding rather than from this
                        // instance's urlEt field.
                        Editable editable = ((BaseUploadWebDialogBinding)uploadWebDialog.getBinding()).urlEt.getText();
                        String input;
                        if (editable != null) {
                            input = editable.toString();
                        } else {
                            input = null;
                        }
                        // A missing Editable becomes the empty string, so normalizeUrl never
                        // receives null.
                        String url = UrlNormalizer.normalizeUrl(input == null ? "" : input);
                        // A null result shows the toast and skips dismiss, leaving the dialog open
                        // for another attempt.
                        if (url == null) {
                            ToastUtils.showToast(R.string.spaces_invalid_web_url);
                        } else {
                            SpacesAttachmentHandler handler = uploadWebDialog.getAttachmentCallback();
                            if (handler != null) {
                                handler.invoke(url);
                            }
                            // The dialog is dismissed even when no attachment callback is set, in
                            // which case the URL goes nowhere.
                            uploadWebDialog.dismiss();
                        }
                    }
                }
            } else {
                DialogFragment dialogFragment = this.mDialog;
                if (dialogFragment != null) {
                    // In every branch, a null mDialog makes the click a no-op.
                    dialogFragment.dismiss();
                }
            }
        } else {
            BaseDialogFragment baseDialogFragment = this.mDialog;
            if (baseDialogFragment != null) {
                Editable editable = ((BaseUploadWebDialogBinding)baseDialogFragment.getBinding()).urlEt.getText();
                if (editable != null) {
                    // Empties the existing Editable in place instead of replacing the text.
                    editable.clear();
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Flag 2 comes only from invalidateAll. A setDialog call (bit 1) needs no view changes,
        // because onClick looks up the dialog when clicked.
        if ((flags & 2L) != 0L) {
            ClickHelper.setDebouncedClickListener(this.title, this.titleClickListener);
            ClickHelper.setDebouncedClickListener(this.closeIv, this.closeClickListener);
            ClickHelper.setDebouncedClickListener(this.confirmTv, this.confirmClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with the full-refresh bit, so that executeBindings
            // attaches all three listeners.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    // The screen sets its variables through the typed setters, never by id.
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setDialog(UploadWebDialog uploadWebDialog) {
        this.mDialog = uploadWebDialog;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }

    static {
        // Filled when the class loads, before the public constructor's mapBindings reads it, so
        // these untagged views land in slots 4 to 6.
        sViewsWithIds.put(R.id.uploadWebUrlTitleTv, 4);
        sViewsWithIds.put(R.id.inputContainer, 5);
        sViewsWithIds.put(R.id.urlEt, 6);
    }
}
