/*
 * Concrete binding for the delete-account confirm dialog. It maps the layout's views into slots,
 * attaches two click listeners once, and routes clicks back to the stored dialog. Dirty bit 0x1
 * records a new dialog and 0x2 a full invalidation. executeBindings acts only on 0x2, so the
 * listeners are set on the first pass and setDialog never rewires them. Clicks read this.dialog at
 * click time, so setDialog may be called before or after the first binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.profile.ui.AccountDeleteAction;
import cn.pelrodor.ai.account.impl.profile.ui.AccountDeleteDialogFragment;

public final class DeleteAccountDialogBindingImpl extends
    BaseDeleteAccountDialogBinding implements ClickListener.Listener {
	
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	
	static {
		// Slots 3 and 4 are found by view id. The constructor hands slot 3 to titleTextView and
		// slot 4 to contentTextView.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.deleteAccountTitleTv, 3);
		sViewsWithIds.put(R.id.deleteAccountContentTv, 4);
	}
	
	/**
	 * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x2.
	 */
	public long mDirtyFlags = -1L;
	// OnClickListener
	public final ClickListener closeClickListener;
	public final ClickListener confirmClickListener;
	
	public DeleteAccountDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings fills a five-slot array with slot 0 as the root, so indexes 0 to 4 below are
		// in range.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
	private DeleteAccountDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, ((TextView) bindings[1])
            , ((TextView) bindings[2])
            , ((TextView) bindings[4])
            , ((TextView) bindings[3])
            );
		((ConstraintLayout) bindings[0]).setTag(null);
		cancelButton.setTag(null);
		confirmButton.setTag(null);
		setRootTag(root);
		//  listeners
		closeClickListener = new ClickListener(this, 1);
		// Ids 1 and 2 are the values onClick switches on: 1 is cancel and 2 is confirm.
		confirmClickListener = new ClickListener(this, 2);
		// Sets the flags to 0x2 and requests a rebind, so the listeners are attached on the next
		// executeBindings.
		invalidateAll();
    }
	
	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		// The flags are copied and cleared under the lock. A setter running on another thread
		// during the pass therefore sets its bit for the next pass instead of having it wiped.
		synchronized(this) {
			// used dirtyFlags
			dirtyFlags = mDirtyFlags;
			// resets
			mDirtyFlags = 0;
		}
		// Only a full invalidation wires the buttons. A pass that sees only 0x1 from setDialog
		// changes no view.
		if ((dirtyFlags & 0x2L) != 0) {
			cancelButton.setOnClickListener(closeClickListener);
			confirmButton.setOnClickListener(confirmClickListener);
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
			// This is an assignment, not an OR, so any pending 0x1 is dropped. That bit triggers
			// no work in executeBindings.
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
	public final void setDialog(@Nullable AccountDeleteDialogFragment dialog) {
		this.dialog = dialog;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
        }
		notifyPropertyChanged(4);
		// Schedules a pass, but with only bit 0x1 set, executeBindings changes nothing. The new
		// dialog takes effect on the next click.
		super.requestRebind();
    }
	
	@Override
	public final void onClick(int viewId) {
		// If no dialog is set, both cases ignore the click.
		switch(viewId) {
			case 1: {
				AccountDeleteDialogFragment dialog = this.dialog;
				// dialog != null
				boolean isDialogNotNull = false;
				// dialog != null
				isDialogNotNull = dialog != null;
				if (isDialogNotNull) {
					dialog.dismiss();
                }
				break;
            }
			case 2: {
				AccountDeleteDialogFragment dialog = this.dialog;
				// dialog != null
				boolean isDialogNotNull = false;
				// dialog != null
				isDialogNotNull = dialog != null;
				if (isDialogNotNull) {
					// The callback runs before dismiss, so it executes while the dialog is still
					// showing. A null callback still leads to dismiss.
					AccountDeleteAction callback = dialog.callback;
					if (callback != null) {
						callback.invoke();
                    }
					dialog.dismiss();
                }
				break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the dialog can only be supplied through setDialog.
        return false;
    }
}
