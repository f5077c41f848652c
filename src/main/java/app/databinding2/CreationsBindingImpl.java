package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.notebook.impl.R;

import com.google.android.material.appbar.AppBarLayout;

public final class CreationsBindingImpl extends CreationsBinding {

    /**
     * Indexes 1 to 10 keyed by R.id, one per CreationsBinding field. A repeated id would overwrite
     * the earlier index.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.appBarContent, 2);
        sViewsWithIds.put(R.id.creationTopHeader, 3);
        sViewsWithIds.put(R.id.quotaDetailEntry, 4);
        sViewsWithIds.put(R.id.creationGrid, 5);
        sViewsWithIds.put(R.id.myCreationsHeader, 6);
        sViewsWithIds.put(R.id.sectionMyCreations, 7);
        sViewsWithIds.put(R.id.myCreationManage, 8);
        sViewsWithIds.put(R.id.creationEmptyState, 9);
        sViewsWithIds.put(R.id.myCreationList, 10);
    }

    /**
     * Written only as 0 or 1, always under the lock on this.
     */
    public long mDirtyFlags;

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * True if any bit is set; read under the same lock as the writes.
     */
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
     * Sets the word to exactly 1, then calls r() after leaving the synchronized block.
     */
    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        r();
    }

    /**
     * Always returns false.
     */
    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }

    /**
     * Arguments go to the superclass in its declared order; same-type neighbours swap silently.
     */
    public CreationsBindingImpl(f_2 component, View root, AppBarLayout appBar, LinearLayout appBarContent,
            LinearLayout creationEmptyState, LinearLayout creationGrid, LinearLayout creationTopHeader,
            RecyclerView myCreationList, TextView myCreationManage, LinearLayout myCreationsHeader,
            TextView quotaDetailEntry, TextView sectionMyCreations) {
        super(component, root, appBar, appBarContent, creationEmptyState, creationGrid, creationTopHeader,
                myCreationList, myCreationManage, myCreationsHeader, quotaDetailEntry, sectionMyCreations);
    }

}
