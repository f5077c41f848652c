/*
 * Binds an InputDialog's texts into the input dialog views and routes three clicks back to the
 * dialog: close, confirm and clear. setDialog sets bit 1 and invalidateAll sets bit 2 in
 * dirtyFlags under the lock, and each then requests a rebind. executeBindings takes and clears the
 * bits, reads the dialog's texts once, writes them, and attaches the click listeners only on bit
 * 2. onClick looks up the dialog at click time.
 */
package app.databinding.layout;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.pelrodor.ai.common.ui.dialog.InputDialog;
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderFrameLayout;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.common.util.R;

import callback.ClickListener;

public final class InputDialogBindingImpl extends InputDialogBinding implements ClickListener.Listener {
    public static final SparseIntArray viewIndexes;
    public long dirtyFlags = -1;
    /**
     * Holds the layout root from slot 0. The view with id inputContainer, in slot 7, is only cast
     * in the constructor.
     */
    public final FrameLayout inputContainer;
    public final ClickListener confirmClickHandler;
    public final ClickListener clearClickHandler;
    public final ClickListener closeClickHandler;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        // Only slot 7 is found by id; slots 0 to 6 come from the layout's binding tags.
        sparseIntArray.put(R.id.inputContainer, 7);
    }

    @Override
    public final void executeBindings() {
        long dirtyBits;
        String maxLength;
        String hint;
        String confirmText;
        String title;
        String defaultText;
        int visibility;
        synchronized (this) {
            dirtyBits = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        InputDialog inputDialog = this.dialog;
        int errorVisibility = 0;
        // Bit 1: dialog changed, bit 2: full rebind requested by m()
        if ((dirtyBits & 3) == 0 || inputDialog == null) {
            defaultText = null;
            confirmText = null;
            title = null;
            hint = null;
            maxLength = null;
        } else {
            // maxLength holds the dialog's tips text, which feeds errorView and decides that
            // view's visibility.
            maxLength = inputDialog.getTipsTextLazy();
            hint = inputDialog.getHintLazy();
            String defaultTextValue = inputDialog.getDefaultTextLazy();
            confirmText = inputDialog.getConfirmTextLazy();
            defaultText = defaultTextValue;
            title = inputDialog.getTitleLazy();
        }
        if ((dirtyBits & 3) != 0) {
            // The error view is hidden while it has no text
            if (TextUtils.isEmpty(maxLength)) {
                dirtyBits |= 8;
                // Example: tips that are null or "" give 8 (View.GONE), while tips of "abc" give 0
                // (View.VISIBLE).
                visibility = 8;
            } else {
                dirtyBits |= 4;
                visibility = 0;
            }
            errorVisibility = visibility;
        }
        if ((dirtyBits & 2) != 0) {
            // Three listeners are attached, only on a full rebind: actionView clears the input (id
            // 3), closeIcon closes (id 1), and descriptionView, which also shows the confirm text,
            // confirms (id 2).
            ClickHelper.setDebouncedClickListener(this.actionView, this.clearClickHandler);
            ClickHelper.setDebouncedClickListener(this.closeIcon, this.closeClickHandler);
            ClickHelper.setDebouncedClickListener(this.descriptionView, this.confirmClickHandler);
        }
        if ((dirtyBits & 3) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, confirmText);
            // TextViewBindingAdapter writes only when the text differs. So a pass with bit 1 or 2
            // replaces what the user typed with the default text, or empties the field when the
            // dialog is null.
            TextViewBindingAdapter.setText(this.inputView, defaultText);
            this.inputView.setHint(hint);
            this.errorView.setVisibility(errorVisibility);
            TextViewBindingAdapter.setText(this.errorView, maxLength);
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so a pending bit 1 is dropped; bit 2 still covers it,
            // because the text branches test mask 3.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setDialog(InputDialog inputDialog) {
        // The field is written before the bit is set, so the pass that the bit schedules reads the
        // new dialog.
        this.dialog = inputDialog;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    public InputDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIndexes));
    }

    private InputDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (TextView) bindings[5], (ImageView) bindings[3], (TextView) bindings[6], (EditText) bindings[2], (TextView) bindings[4], (TextView) bindings[1]);
        GradientBorderFrameLayout gradientBorderFrameLayout = (GradientBorderFrameLayout) bindings[7];
        this.titleView.setTag(null);
        this.closeIcon.setTag(null);
        this.descriptionView.setTag(null);
        this.inputView.setTag(null);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.inputContainer = frameLayout;
        frameLayout.setTag(null);
        this.errorView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(view);
        // These ids are the sourceId values that onClick switches on.
        this.confirmClickHandler = new ClickListener(this, 2);
        this.clearClickHandler = new ClickListener(this, 3);
        this.closeClickHandler = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * 1 closes without confirming, 2 confirms the input, 3 clears it.
     */
    @Override
    public void onClick(int sourceId) {
        InputDialog dialog = this.dialog;
        // Without a dialog, every click is ignored, including clear, so the field keeps its text.
        if (dialog == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                dialog.submit(false);
                break;
            case 2:
                dialog.submit(true);
                break;
            case 3:
                // Clears only the view. The dialog is not told, and the next pass with bit 1 or 2
                // writes the default text back.
                this.inputView.setText("");
                break;
            default:
                break;
        }
    }
}
