/*
 * Holds the cancel and confirm buttons and the title and content text views of the
 * account_delete_confirm_layout dialog, plus the AccountDeleteDialogFragment those buttons act on.
 * DeleteAccountDialogBindingImpl implements setDialog and routes both button clicks to the stored
 * dialog. Callers create the binding through bind or inflate and must call setDialog before either
 * button does anything.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.AccountDeleteDialogFragment;

public abstract class BaseDeleteAccountDialogBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	public final TextView cancelButton;
	public final TextView confirmButton;
	public final TextView contentTextView;
	public final TextView titleTextView;
	public AccountDeleteDialogFragment dialog;
	
	public BaseDeleteAccountDialogBinding(DataBindingComponent component,
	    View root, TextView cancelButton, TextView confirmButton,
	    TextView contentTextView, TextView titleTextView) {
		// Zero local fields, so nothing observable is tracked and the subclass's onFieldChange
		// always returns false.
		super(component, root, LOCAL_FIELD_COUNT);
		this.cancelButton = cancelButton;
		this.confirmButton = confirmButton;
		this.contentTextView = contentTextView;
		this.titleTextView = titleTextView;
	}
	
	public abstract void setDialog(AccountDeleteDialogFragment dialog);

    public static BaseDeleteAccountDialogBinding bind(android.view.View view) {
        // The cast relies on account_delete_confirm_layout being registered to a subclass of this
        // type.
        return (BaseDeleteAccountDialogBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.account_delete_confirm_layout);
    }

    public static BaseDeleteAccountDialogBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (BaseDeleteAccountDialogBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.account_delete_confirm_layout, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
