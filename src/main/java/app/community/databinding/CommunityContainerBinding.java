/*
 * Wires clicks and the list adapter for the community container screen. Construction maps six
 * views, stores them, creates two click listeners that route back into onClick by id, and marks
 * the binding dirty. Setting the view model or the fragment raises a dirty bit and requests a
 * rebind. executeBindings then reads and clears the bits under the lock, attaches the click
 * listeners and hands the view model's adapter to the list. Click handlers read the fragment at
 * click time, so a fragment set after binding is still used.
 */
package app.community.databinding;

import callback.ClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.list.ListViewModel;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.community.impl.R;
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment;
import cn.pelrodor.ai.community.impl.ui.community.CommunityNavigation;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CommunityContainerBinding extends CommunityContainerBaseBinding implements ClickListener.Listener {
    /**
     * Maps layout ids to slots in the bindings array for views that are found by id rather than by
     * binding tag. The title lands at index 4 and the refresh layout at index 5.
     */
    public static final SparseIntArray includedIds = new SparseIntArray();
    public final ClickListener retryListener;
    public final ClickListener refreshListener;
    public final ImageView emptyImage;
    /**
     * Bit 1 means the view model changed, bit 2 the fragment, and bit 4 the listener setup. The
     * value -1 during construction marks every bit.
     */
    public long dirtyFlags;

    static {
        includedIds.put(R.id.titleTv, 4);
        includedIds.put(R.id.smartRefreshLyt, 5);
    }

    public CommunityContainerBinding(DataBindingComponent component, View root) {
        // Six slots, per the casts below: 0 root, 1 content container, 2 list, 3 empty image, 4
        // title, 5 refresh layout.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, includedIds));
    }

    private CommunityContainerBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, (ConstraintLayout) bindings[0], (RecyclerView) bindings[2], (SmartRefreshLayout) bindings[5], (TextView) bindings[4], (RelativeLayout) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout.setTag((Object) null);
        this.emptyImage = (ImageView) bindings[3];
        this.emptyImage.setTag((Object) null);
        this.listView.setTag((Object) null);
        this.contentContainer.setTag((Object) null);
        setRootTag(root);
        // The integer is the click id passed back to onClick: 2 for the empty image, 1 for the
        // content container.
        this.retryListener = new ClickListener(this, 2);
        this.refreshListener = new ClickListener(this, 1);
        // Overwrites the -1 with just the setup bit and schedules the first executeBindings.
        this.invalidateAll();
    }

    @Override
    public final void onClick(int clickType) {
        switch (clickType) {
            case 1:
                // Case 1 posts a task to the fragment's view, but only if that view exists, and
                // then asks the view model to refresh with true.
                CommunityContainerFragment fragment = this.fragment;
                if ((fragment != null)) {
                    View view = fragment.getView();
                    if ((view != null)) {
                        view.post(new app.task.PostedTask(fragment, 13));
                    }
                    fragment.getViewModel().refresh(true);
                }
                break;
            case 2:
                fragment = this.fragment;
                if ((fragment != null)) {
                    // Case 2 runs a navigation only through doAfterLogin. With a null fragment,
                    // either case does nothing.
                    fragment.doAfterLogin(new CommunityNavigation(fragment, 1));
                }
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        // Snapshots and clears the bits under the lock, so a setter that raises bits after this
        // point triggers a fresh pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ListViewModel viewModel = this.viewModel;
        LoadMoreAdapter adapter = null;
        // Mask 5 covers bits 1 and 4, so the adapter is re-read when the view model changed or on
        // a full pass. A null view model leaves adapter null, which is then set on the list.
        if (((dirtyFlags & 5L) != 0L)) {
            if ((viewModel != null)) {
                adapter = viewModel.adapter;
            }
        }
        // Bit 4 is set only by invalidateAll, so listeners are attached on the first pass and
        // after any later invalidateAll, not on each setter call.
        if (((dirtyFlags & 4L) != 0L)) {
            ClickHelper.setupView(this.rootLayout);
            ClickHelper.setDebouncedClickListener(this.emptyImage, this.retryListener);
            ClickHelper.setDebouncedClickListener(this.contentContainer, this.refreshListener);
        }
        if (((dirtyFlags & 5L) != 0L)) {
            this.listView.setAdapter(adapter);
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
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping pending setter bits; the adapter is still re-read
            // because mask 5 includes bit 4.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final void setViewModel(CommunityContainerFragment.ViewModel newValue) {
        this.viewModel = newValue;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }

    @Override
    public final void setFragment(CommunityContainerFragment newValue) {
        this.fragment = newValue;
        synchronized (this) {
            // Bit 2 is raised, but executeBindings checks only bits 1 and 4, so this changes no
            // view. The stored fragment is read when a click arrives.
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so generic setVariable calls set nothing; the typed setters
        // must be used.
        return false;
    }
}
