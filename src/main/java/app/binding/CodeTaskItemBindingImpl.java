/*
 * Concrete binding for a code task history row; its one binding sets the status text color from a
 * color resource. The public two-argument constructor maps six view slots. The private constructor
 * casts them into the base fields, clears the tags of the two tagged views and calls
 * invalidateAll, which sets bit 0x2 and requests a rebind. executeBindings then chooses one of two
 * colors and applies it to the status text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.RotatingImageView;
import cn.pelrodor.ai.home.api.model.CodeTaskStatus;
import cn.pelrodor.ai.home.impl.R;

public final class CodeTaskItemBindingImpl extends CodeTaskItemBinding  {
    
    /**
     * Slots for views that have ids but no binding tag; slots 0 and 1, the root and the status
     * text, are filled from their binding tags instead.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_title, 2);
        sViewsWithIds.put(R.id.iv_loading, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.tv_desc, 5);
    }
    
    // dirty flag
    public long mDirtyFlags;

    /**
     * Passes the views straight to the base constructor; it neither clears tags nor schedules a
     * pass, and the mapping constructor below does both after calling it.
     */
    public CodeTaskItemBindingImpl(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout,
            RotatingImageView loadingIcon, ImageView titleIcon, TextView timeText, TextView descText,
            TextView statusText) {
        super(bindingComponent, root, rootLayout, loadingIcon, titleIcon, timeText, descText, statusText);
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // No setter exists, so 0x2 is the only bit set here; the mask 0x3 in executeBindings
            // catches it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    
    @Override
    
    public boolean setVariable(int variableId, Object variable) {
    
        return false;
    
    }

    
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nonzero on any pass that follows invalidateAll; for example 0x2 & 0x3 = 0x2.
        long statusDirtyFlags = dirtyFlags & 0x3L;
        int statusTextColor = 0;
        if (statusDirtyFlags != 0) {
            // no status is ever bound, so CLOSED is compared against null
            boolean statusCodeTaskStatusCLOSEDStatus = CodeTaskStatus.CLOSED == null;
            if (statusDirtyFlags != 0) {
                if (statusCodeTaskStatusCLOSEDStatus) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            TextView statusText = this.statusText;
            // getColorFromResource resolves the color through the status view's context: light_7
            // when the comparison holds, community_rec_text otherwise.
            statusTextColor = getColorFromResource(statusText, statusCodeTaskStatusCLOSEDStatus ? cn.pelrodor.ai.common.util.R.color.light_7
                    : cn.pelrodor.ai.common.util.R.color.community_rec_text);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // This uses the same mask as statusDirtyFlags, so the color computed above is the one
            // applied.
            this.statusText.setTextColor(statusTextColor);
        }
    }
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Maps the inflated layout's views into the binding (slot numbers as in the layout's tags and
     * ids), clears the mapping tags and schedules the first binding pass.
     */
    public CodeTaskItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root and 1 the status text, and slots 2 to 5 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private CodeTaskItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: the loading icon is slot 3 and the title icon
        // slot 2, matching sViewsWithIds.
        this(bindingComponent, root, (ConstraintLayout) bindings[0], (RotatingImageView) bindings[3], (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[1]);
        // The all-bits value is replaced three lines later when invalidateAll sets the flags to
        // 0x2.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
