/*
 * Binds the multi-select bottom bar by hand. The delete view's enabled state follows a Boolean
 * LiveData from the selection provider, and a debounced click reaches the actions object. Dirty
 * bits: 1 marks a change of the observed LiveData, 2 a new provider and 4 a full invalidate.
 * executeBindings copies and clears the bits under the lock, re-registers slot 0 whenever any bit
 * is set, and attaches the click listener only on a full invalidate. setActions sets no bit,
 * because onClick reads actions when the click happens.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.ClickListener;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.spaces.impl.ui.contract.MultiSelectActions;
import cn.pelrodor.ai.spaces.impl.ui.contract.SelectionStateProvider;

/**
 * Binding of spaces_multi_select_bottom_actions_layout: the bottom bar of multi-select mode. Its
 * delete action is enabled while the provider reports a selection, and a click runs the actions'
 * callback.
 */
public class MultiSelectActionsBinding extends ViewDataBinding implements ClickListener.Listener {
    /**
     * Only deleteTv is found by id, at slot 1. Slot 0 is the root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(cn.pelrodor.ai.spaces.impl.R.id.deleteTv, 1);
    }

    public final TextView deleteTv;
    public SelectionStateProvider selectionProvider;
    public MultiSelectActions actions;
    private final ClickListener deleteListener;
    /**
     * The initial -1 is replaced by invalidateAll at the end of the constructor, which leaves only
     * bit 4 set.
     */
    private long dirtyFlags = -1L;

    public MultiSelectActionsBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root and 1 for deleteTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIds));
    }

    private MultiSelectActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.deleteTv = (TextView) bindings[1];
        setRootTag(root);
        // The id 1 is passed back to onClick as sourceId.
        this.deleteListener = new ClickListener(this, 1);
        invalidateAll();
    }

    public void setSelectionProvider(SelectionStateProvider provider) {
        this.selectionProvider = provider;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    /**
     * No dirty bit and no rebind: a new actions object changes nothing on screen.
     */
    public void setActions(MultiSelectActions actions) {
        this.actions = actions;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so generic variable setting is refused and only the typed
        // setters work.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change of slot 0 with fieldId 0 sets bit 1. Other changes report false and leave
        // the flags alone.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // 0x7 covers bits 1, 2 and 4, so a value change, a new provider or a full invalidate each
        // re-reads the selection.
        if ((flags & 0x7L) != 0L) {
            LiveData<Boolean> selected = selectionProvider != null ? selectionProvider.getSelectedState() : null;
            // Registering null when there is no provider stops the old LiveData from dirtying this
            // binding.
            updateLiveDataRegistration(0, selected);
            // safeUnbox turns null into false. A missing provider or an unset value therefore
            // disables deleteTv, and a value of true enables it.
            deleteTv.setEnabled(safeUnbox(selected != null ? selected.getValue() : null));
        }
        if ((flags & 0x4L) != 0L) {
            // Attached only on bit 4, so the listener is set once per full invalidate, not on
            // every selection change.
            ClickHelper.INSTANCE.setDebouncedClickListener(deleteTv, deleteListener);
        }
    }

    @Override
    public void onClick(int sourceId) {
        // sourceId is ignored, and nothing happens if actions or its callback is null.
        MultiSelectActions actions = this.actions;
        if (actions != null && actions.getOnDismissCallback() != null) {
            actions.getOnDismissCallback().invoke();
        }
    }

    public static MultiSelectActionsBinding bind(View view) {
        return (MultiSelectActionsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_multi_select_bottom_actions_layout);
    }
}
