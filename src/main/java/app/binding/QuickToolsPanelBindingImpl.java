/*
 * Binds the quick-tools panel layout: mapBindings fills seven slots, with the root and the close
 * area in slots 0 and 1 and five views found by id. The base class receives the dividers, the
 * list, the title and the close area. The only binding work is attaching one click listener to the
 * close area on a full rebind. Clicks go to the handler set through setQuickTools, which is read
 * on each click.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.quicktools.ManusFileTypeController;

public final class QuickToolsPanelBindingImpl extends QuickToolsBindingBase implements callback.ClickListener.Listener {

    /**
     * Id-to-slot map for mapBindings: title 2, title divider 3, close icon 4, list 5, bottom
     * divider 6.
     */
    public static final SparseIntArray sViewIds;
    public final callback.ClickListener mCallback;
    public long mDirtyFlags;
    /** The close area (slot 1, found by tag); the base class holds it as bottomPanel. */
    public final View closeButton;
    public ManusFileTypeController quickToolsHandler;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_title, 2);
        sparseIntArray.put(R.id.dividerTitle, 3);
        sparseIntArray.put(R.id.iv_close, 4);
        sparseIntArray.put(R.id.recyclerView, 5);
        sparseIntArray.put(R.id.dividerBottom, 6);
    }

    public QuickToolsPanelBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewIds));
    }

    private QuickToolsPanelBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes bottom divider (6), title divider (3), list (5), title (2) and close area (1) to
        // the base constructor, in that order.
        super(bindingComponent, view,
                (View) bindings[6],
                (View) bindings[3],
                (RecyclerView) bindings[5],
                (TextView) bindings[2],
                (View) bindings[1]
        );
        // iv_close is only type-checked; the base binding keeps no field for it
        ImageView closeIcon = (ImageView) bindings[4];
        long allDirty = -1;
        this.mDirtyFlags = allDirty;
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.closeButton = (View) bindings[1];
        // Only the two slots missing from the id map, the root and the close area, get their tags
        // cleared.
        this.closeButton.setTag(null);
        setRootTag(view);
        this.mCallback = new callback.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
        ManusFileTypeController manusFileTypeController = this.quickToolsHandler;
        if (manusFileTypeController != null) {
            manusFileTypeController.onManusOutputCloseClick();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bit 2 is set only by invalidateAll; bit 1 from setQuickTools is ignored here because the
        // handler is read on each click.
        if ((dirtyFlags & 2) != 0) {
            this.closeButton.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setQuickTools(ManusFileTypeController manusFileTypeController) {
        this.quickToolsHandler = manusFileTypeController;
        synchronized (this) {
            // Bit 1 schedules a pass that writes no view; notifyPropertyChanged tells this
            // binding's property observers that id 4 changed.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
