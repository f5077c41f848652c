/*
 * Binds the empty-page layouts of the community task screens, which declare no variables.
 * Construction maps five views, keeps the container and the text, clears the root's tag and
 * schedules one pass. executeBindings then only clears the dirty flag.
 */
package app.community.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class EmptyTaskBinding extends PageStateBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray mapBindings = new SparseIntArray();
        sViewsWithIds = mapBindings;
        // Views found by id: container in slot 1, page state view in 2, image in 3, text in 4;
        // slot 0 is the root, found by its tag.
        mapBindings.put(cn.pelrodor.ai.common.util.R.id.pageStateViewContainer, 1);
        sViewsWithIds.put(cn.pelrodor.ai.common.util.R.id.pageStateView, 2);
        sViewsWithIds.put(cn.pelrodor.ai.community.impl.R.id.emptyTaskIv, 3);
        sViewsWithIds.put(cn.pelrodor.ai.community.impl.R.id.emptyTaskTv, 4);
    }

    /**
     * Maps the 5 views of an empty-page layout (community_task_empty_view and
     * community_task_search_empty_view have the same views).
     */
    public EmptyTaskBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private EmptyTaskBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Only slot 1 (the container) and slot 4 (the text) reach the base; slots 2 and 3 are
        // mapped but not kept.
        this(view, (FrameLayout) views[1], (TextView) views[4], bindingComponent);
        // This is set after the delegated constructor, then replaced by 1 in invalidateAll, so a
        // pass stays pending until the first executeBindings.
        this.mDirtyFlags = -1L;
        ((View) views[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Stores the views only; unlike the two-argument constructor, it clears no tags and schedules
     * no pass.
     */
    public EmptyTaskBinding(View view, FrameLayout frameLayout, TextView textView, DataBindingComponent bindingComponent) {
        super(view, frameLayout, textView, bindingComponent);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int i, Object o, int i1) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
