/*
 * Binds the common error page layout with no variables. The constructor maps the inflated views
 * into slots, clears their binding tags and schedules a first pass. executeBindings then applies
 * the container's click handler and visibility. Pending work lives in dirtyFlags, a bit set
 * written under the object's lock and read and cleared by executeBindings; only invalidateAll
 * marks work here.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;

import cn.pelrodor.ai.common.util.R;

public final class CommonErrorBindingImpl extends StateLayoutBinding implements ClickListener.Listener {
    /**
     * Maps view ids to slots in the array mapBindings returns. Slots 0 and 1 are not listed; they
     * are filled from the layout's binding tags instead.
     */
    public static final SparseIntArray viewIndexes;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 2, so the first pass
     * takes the full-rebind branch.
     */
    public long dirtyFlags = -1;
    public final ClickListener refreshClickHandler;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        sparseIntArray.put(R.id.pageStateViewContainer, 2);
        sparseIntArray.put(R.id.pageStateView, 3);
        sparseIntArray.put(R.id.commonErrorIc, 4);
        sparseIntArray.put(R.id.commonErrorTitleTv, 5);
        sparseIntArray.put(R.id.commonErrorSubTitleTv, 6);
        sparseIntArray.put(R.id.commonErrorRefreshBtnTv, 7);
    }

    @Override
    public final void onClick(int sourceId) {
    }

    @Override
    public final void executeBindings() {
        long dirtyBits;
        int visibility;
        synchronized (this) {
            dirtyBits = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 1 or 2 pending selects visibility 8 (View.GONE). Example: flags are 2 after
        // construction, so the first pass hides the container.
        boolean changed = (dirtyBits & 3) != 0;
        if ((dirtyBits & 3) != 0) {
            if (changed) {
                dirtyBits |= 4;
            }
            visibility = 8;
        } else {
            visibility = 0;
        }
        // The listener is attached only on a full rebind (bit 2), which happens from the
        // constructor and again only if invalidateAll is called.
        if ((dirtyBits & 2) != 0) {
            this.container.setOnClickListener(this.refreshClickHandler);
        }
        if ((dirtyBits & 3) != 0) {
            this.container.setVisibility(visibility);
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
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public CommonErrorBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIndexes));
    }

    private CommonErrorBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (FrameLayout) bindings[1], (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[5], (FrameLayout) bindings[2]);
        ImageView imageView = (ImageView) bindings[4];
        LinearLayout linearLayout = (LinearLayout) bindings[3];
        this.container.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        setRootTag(view);
        this.refreshClickHandler = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
