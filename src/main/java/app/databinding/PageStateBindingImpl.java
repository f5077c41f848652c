/*
 * Concrete page state binding with no variables. It locates five view slots, keeps the container
 * and the text, and its binding pass only clears the dirty flag. The private constructor is the
 * path that tags the root and requests the first pass. The public four-argument constructor only
 * stores the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.util.R;

public final class PageStateBindingImpl extends PageStateBinding {
	
	public static final SparseIntArray sViewsWithIds;
	
	static {
		// View ids come from two resource classes: slots 1 and 2 from the common util R, and slots
		// 3 and 4 from the account R.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.pageStateViewContainer, 1);
		sViewsWithIds.put(R.id.pageStateView, 2);
		sViewsWithIds.put(cn.pelrodor.ai.account.impl.R.id.emptySpaceIv, 3);
		sViewsWithIds.put(cn.pelrodor.ai.account.impl.R.id.emptySpaceTv, 4);
	}
	
	public long mDirtyFlags;
	
	public PageStateBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Five slots are filled, and only slots 0, 1 and 4 are used below.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
	}

	/**
	 * Slot 0 is the root NestedScrollView, then FrameLayout (1), LinearLayout (2), ImageView (3)
	 * and TextView (4).
	 */
	private PageStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		this(root, (FrameLayout) bindings[1], (TextView) bindings[4], bindingComponent);
		// Set after chaining because a constructor that calls this(...) must make that call first.
		// invalidateAll below then narrows the value to 0x1.
		mDirtyFlags = -1L;
		((View) bindings[0]).setTag(null);
		setRootTag(root);
		// After this call, hasPendingBindings reports true until the first executeBindings.
		invalidateAll();
	}

	/**
	 * Called directly, this constructor sets no root tag and requests no pass. mDirtyFlags stays
	 * 0, so hasPendingBindings returns false.
	 */
	public PageStateBindingImpl(View root, FrameLayout pageStateContainer, TextView emptySpaceText,
	    DataBindingComponent bindingComponent) {
		super(root, pageStateContainer, emptySpaceText, bindingComponent);
    }
	
	@Override
	public final void executeBindings() {
		// No view depends on a variable, so the pass has nothing to update beyond clearing the
		// flag.
		synchronized(this) {
			// resets
			mDirtyFlags = 0;
		}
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
	public final void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x1L;
        }
		requestRebind();
    }
	
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// no observed fields
		return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
