/*
 * Binds a ConfirmDialog's texts into the confirm dialog views and turns the two button clicks into
 * a boolean result for the dialog. setDialog and invalidateAll mark bits in dirtyFlags under the
 * lock and request a rebind. executeBindings takes and clears the bits, reads the dialog's texts
 * once and writes them to the views. onClick reads the current dialog at click time, so a dialog
 * set after the listeners are attached still receives the result.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickListener;

import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;
import cn.pelrodor.ai.common.util.R;

public final class ConfirmDialogBindingImpl extends ConfirmDialogBinding implements ClickListener.Listener {
    public static final SparseIntArray viewIndexes;
    public long dirtyFlags = -1;
    public final ClickListener positiveClickHandler;
    public final ClickListener negativeClickHandler;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        // Only the icon is found by id, at slot 5; slots 0 to 4 come from the layout's binding
        // tags.
        sparseIntArray.put(R.id.iconIv, 5);
    }

    @Override
    public final void onClick(int sourceId) {
        // Ids match the handlers built in the constructor: 1 is positiveClickHandler on
        // positiveButton and reports TRUE, and 2 is negativeClickHandler on negativeButton and
        // reports FALSE. With no dialog set, a click does nothing.
        if (sourceId == 1) {
            ConfirmDialog confirmDialog = this.dialog;
            if (confirmDialog != null) {
                confirmDialog.resultListener.invoke(Boolean.TRUE);
                confirmDialog.dismissAllowingStateLoss();
            }
        } else if (sourceId == 2) {
            ConfirmDialog confirmDialog2 = this.dialog;
            if (confirmDialog2 != null) {
                confirmDialog2.resultListener.invoke(Boolean.FALSE);
                confirmDialog2.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyBits;
        CharSequence title;
        String confirmText;
        String cancelText;
        String description;
        synchronized (this) {
            dirtyBits = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The dialog is read once, so every text in this pass comes from the same object even if
        // setDialog runs meanwhile. That change is still picked up, because setDialog sets bit 1
        // again.
        ConfirmDialog confirmDialog = this.dialog;
        String negativeText = null;
        // Bit 1: dialog changed, bit 2: full rebind requested by m()
        if ((dirtyBits & 3) == 0 || confirmDialog == null) {
            confirmText = null;
            title = null;
            cancelText = null;
            description = null;
        } else {
            confirmText = confirmDialog.getConfirmTextLazy();
            description = confirmDialog.getDescriptionLazy();
            title = confirmDialog.getTitleLazy();
            cancelText = confirmDialog.getCancelTextLazy();
            negativeText = description;
        }
        if ((dirtyBits & 3) != 0) {
            // With a null dialog all four texts are null, which clears the views. messageView
            // receives the dialog's description.
            TextViewBindingAdapter.setText(this.messageView, negativeText);
            // The confirm text goes on negativeButton (answers FALSE, the answer every caller acts on;
            // ConfirmDialog puts the confirm background on it); cancel on positiveButton.
            TextViewBindingAdapter.setText(this.negativeButton, confirmText);
            TextViewBindingAdapter.setText(this.positiveButton, cancelText);
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        // Only invalidateAll sets bit 2, so setDialog alone leaves the listeners untouched.
        // Example: construction leaves flags at 2, and the first pass clears the texts and
        // attaches both listeners. A later setDialog sets 1, and only the texts are rewritten.
        if ((dirtyBits & 2) != 0) {
            this.positiveButton.setOnClickListener(this.positiveClickHandler);
            this.negativeButton.setOnClickListener(this.negativeClickHandler);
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
            // This is an assignment, not an OR, so a pending bit 1 is dropped. Bit 2 alone still
            // rebinds the texts, since those branches test mask 3.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setDialog(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    public ConfirmDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIndexes));
    }

    private ConfirmDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (TextView) bindings[2], (ImageView) bindings[5], (TextView) bindings[1], (RoundCornerTextView) bindings[3], (RoundCornerTextView) bindings[4]);
        this.titleView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.messageView.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        setRootTag(view);
        this.positiveClickHandler = new ClickListener(this, 1);
        this.negativeClickHandler = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
