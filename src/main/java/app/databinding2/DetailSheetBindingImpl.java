package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;

import cn.pelrodor.ai.notebook.impl.R;

import com.google.android.flexbox.FlexboxLayout;

public final class DetailSheetBindingImpl extends DetailSheetBinding {

    /**
     * Indexes 1 to 6 keyed by R.id, one per DetailSheetBinding field. A duplicated id would
     * overwrite its earlier index.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnClose, 1);
        sViewsWithIds.put(R.id.detailTitle, 2);
        sViewsWithIds.put(R.id.detailSubtitle, 3);
        sViewsWithIds.put(R.id.sectionsContainer, 4);
        sViewsWithIds.put(R.id.refContainer, 5);
        sViewsWithIds.put(R.id.btnImport, 6);
    }

    /**
     * Written only as 0 or 1, under the lock on this.
     */
    public long mDirtyFlags;

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets exactly 1, then calls r() after the synchronized block ends.
     */
    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        r();
    }

    /**
     * Always false.
     */
    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }

    /**
     * Forwards the six views in the superclass's declared order.
     */
    public DetailSheetBindingImpl(f_2 component, View root, ImageView btnClose, TextView btnImport,
            TextView detailSubtitle, TextView detailTitle, FlexboxLayout refContainer,
            LinearLayout sectionsContainer) {
        super(component, root, btnClose, btnImport, detailSubtitle, detailTitle, refContainer, sectionsContainer);
    }

}
