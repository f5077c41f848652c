/*
 * Concrete binding for the phone step of verify-code login. It fills seven view slots, attaches
 * two click listeners on a full invalidation, and sends taps to the fragment. Dirty bit 0x1 marks
 * a new fragment and 0x2 a full invalidation; executeBindings acts only on 0x2. A tap on
 * agreementView triggers the host activity's back handling, and a tap on loginButton calls
 * validateAndLogin. Both taps are ignored while no fragment is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginPhoneFragment;
import cn.pelrodor.ai.common.ui.view.CustomClickRegionCheckBox;

public final class VerifyCodeLoginPhoneBindingImpl extends
    VerifyCodeLoginPhoneBinding implements ClickListener.Listener {
	
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	
	static {
		sViewsWithIds = new SparseIntArray();
		// Slots 3 to 6 are found by id. The constructor keeps 4, 5 and 6 as the title, phone field
		// and checkbox, and leaves slot 3 unused.
		sViewsWithIds.put(R.id.iv_logo, 3);
		sViewsWithIds.put(R.id.tv_title, 4);
		sViewsWithIds.put(R.id.et_phone, 5);
		sViewsWithIds.put(R.id.cb_privacy, 6);
	}
	
	public long mDirtyFlags = -1L;
	// OnClickListener
	public final ClickListener agreementClickListener;
	public final ClickListener loginClickListener;
	
	public VerifyCodeLoginPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// There are seven slots with 0 as the root. Slots 1 and 2 become agreementView and
		// loginButton.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
	private VerifyCodeLoginPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, ((CustomClickRegionCheckBox) bindings[6])
            , ((EditText) bindings[5])
            , ((ImageView) bindings[1])
            , ((TextView) bindings[2])
            , ((TextView) bindings[4])
            );
		((ConstraintLayout) bindings[0]).setTag(null);
		agreementView.setTag(null);
		loginButton.setTag(null);
		setRootTag(root);
		//  listeners
		agreementClickListener = new ClickListener(this, 1);
		// Listener id 1 belongs to agreementView and 2 to loginButton, matching the cases in
		// onClick.
		loginClickListener = new ClickListener(this, 2);
		invalidateAll();
    }
	
	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		// The flags are snapshotted and cleared under the lock, so a concurrent setFragment sets
		// its bit for the next pass rather than having it wiped.
		synchronized(this) {
			// used dirtyFlags
			dirtyFlags = mDirtyFlags;
			// resets
			mDirtyFlags = 0;
		}
		// Only a full invalidation attaches the listeners. setFragment alone (0x1) leaves the
		// views untouched, and the listeners use the new fragment on the next tap.
		if ((dirtyFlags & 0x2L) != 0) {
			agreementView.setOnClickListener(agreementClickListener);
			loginButton.setOnClickListener(loginClickListener);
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
			// Replaces the flags, dropping any pending 0x1, which triggers no work anyway.
			mDirtyFlags = 0x2L;
        }
		requestRebind();
    }
	
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// no observed fields
		return false;
    }
	
	@Override
	public final void setFragment(@Nullable VerifyCodeLoginPhoneFragment fragment) {
		this.fragment = fragment;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
        }
		notifyPropertyChanged(4);
		// Schedules a pass that changes nothing when only 0x1 is set. The fragment is read at tap
		// time in onClick.
		super.requestRebind();
    }
	
	@Override
	public final void onClick(int viewId) {
		switch(viewId) {
			case 1: {
				VerifyCodeLoginPhoneFragment fragment = this.fragment;
				// fragment != null
				boolean isFragmentNotNull = false;
				// fragment != null
				isFragmentNotNull = fragment != null;
				if (isFragmentNotNull) {
					// null check on the helper before its static call
					fragment.helper.getClass();
					// requireActivity throws IllegalStateException when the fragment is not
					// attached, so a tap after detachment fails here rather than being ignored.
					fragment.requireActivity().onBackPressed();
                }
				break;
            }
			case 2: {
				VerifyCodeLoginPhoneFragment fragment = this.fragment;
				// fragment != null
				boolean isFragmentNotNull = false;
				// fragment != null
				isFragmentNotNull = fragment != null;
				if (isFragmentNotNull) {
					// Everything beyond the null check is done by validateAndLogin in the
					// fragment.
					fragment.validateAndLogin();
                }
				break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false; the fragment can be given only through setFragment.
        return false;
    }
}
