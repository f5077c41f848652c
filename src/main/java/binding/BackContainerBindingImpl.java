/*
 * Concrete binding for the back-and-container layout. It maps the layout's views into slots, hands
 * the back button and container to the parent, and registers the root LinearLayout with
 * ClickHelper whenever a full rebind runs. One dirty bit, 0x1, drives that setup.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.knowledgebase.impl.R;

@SuppressWarnings({"unchecked","deprecation"})
public final class BackContainerBindingImpl extends BackContainerBinding  {

    // Maps view resource ids to slot indices in the array that mapBindings returns: btnBack goes
    // to 1 and fragmentContainer to 2. Slot 0 is read as the root LinearLayout.
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.fragmentContainer, 2);
    }
    // views
    public final LinearLayout mboundView0;

    public BackContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Builds a three-slot array, indices 0 to 2, from the view tree, then delegates to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private BackContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x1 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so only the full-rebind bit is left set.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing under the lock means a bit set while bindings run is kept
        // for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only when the full-rebind bit was set, for example after invalidateAll. A pass with
        // dirtyFlags 0 touches no view.
        if ((dirtyFlags & 0x1L) != 0) {
            ClickHelper.setupView(this.mboundView0);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
