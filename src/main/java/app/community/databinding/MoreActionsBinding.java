/*
 * Exposes the views of the more-actions popup and binds no data. The public two-argument
 * constructor maps eight views, hands seven of them to the base and clears the tag of the
 * remaining one. executeBindings only clears the dirty bits, since there is nothing to apply.
 */
package app.community.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.community.impl.R;

public final class MoreActionsBinding extends MoreActionsBaseBinding {
    /**
     * Seven ids map to slots 1 to 7 of the mapped array; for example, the share container takes
     * slot 1, the report divider slot 2 and the delete container slot 7.
     */
    public static final SparseIntArray includedIds = new SparseIntArray();
    /**
     * Only bit 1 is ever set, by invalidateAll; -1 marks every bit while constructing.
     */
    public long dirtyFlags;

    static {
        includedIds.put(R.id.shareContainer, 1);
        includedIds.put(R.id.divider_report, 2);
        includedIds.put(R.id.reportContainer, 3);
        includedIds.put(R.id.divider_redraw, 4);
        includedIds.put(R.id.redrawContainer, 5);
        includedIds.put(R.id.divider_delete, 6);
        includedIds.put(R.id.deleteContainer, 7);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view depends on a variable, so a pass just clears the flags and
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        {
            synchronized (this) {
                return (this.dirtyFlags != 0L);
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Maps the 8 views of community_item_popup_layout. The constructor arguments take views[7], 6,
     * 4, 2, 5, 3 and 1 in that order, not index order.
     */
    public MoreActionsBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, includedIds));
    }

    private MoreActionsBinding(DataBindingComponent component, View root, Object[] views) {
        this(component, root, (LinearLayout) views[7], (View) views[6], (View) views[4], (View) views[2], (LinearLayout) views[5], (LinearLayout) views[3], (LinearLayout) views[1]);
        // Set after the base constructor has run; invalidateAll below replaces it with 1.
        this.dirtyFlags = -1L;
        ((View) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Takes the views already mapped; it calls neither mapBindings, setRootTag nor invalidateAll.
     */
    public MoreActionsBinding(DataBindingComponent component, View root, LinearLayout rootLayout, View shareDivider, View reportDivider, View redrawDivider, LinearLayout shareContainer, LinearLayout reportContainer, LinearLayout redrawContainer) {
        super(component, root, rootLayout, shareDivider, reportDivider, redrawDivider, shareContainer, reportContainer, redrawContainer);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, since this binding declares no variables.
        return false;
    }
}
