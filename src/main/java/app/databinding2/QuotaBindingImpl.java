package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;

import cn.pelrodor.ai.notebook.impl.R;

public final class QuotaBindingImpl extends QuotaBinding {

    /**
     * R.id.pcBanner holds index 3 although QuotaBinding has no field for it. The six indexes 1 to
     * 6 therefore cover five fields plus that id.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBarSpacer, 1);
        sViewsWithIds.put(R.id.btnBack, 2);
        sViewsWithIds.put(R.id.pcBanner, 3);
        sViewsWithIds.put(R.id.bannerMemberLabel, 4);
        sViewsWithIds.put(R.id.bannerExpiry, 5);
        sViewsWithIds.put(R.id.quotaList, 6);
    }

    /**
     * Only 0 or 1 is written, under the lock on this.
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
     * Sets exactly 1, then calls r() outside the synchronized block.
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

    public QuotaBindingImpl(f_2 component, View root, TextView bannerExpiry, TextView bannerMemberLabel,
            ImageView btnBack, LinearLayout quotaList, View statusBarSpacer) {
        super(component, root, bannerExpiry, bannerMemberLabel, btnBack, quotaList, statusBarSpacer);
    }

}
