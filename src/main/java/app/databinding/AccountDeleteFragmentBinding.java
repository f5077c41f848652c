/*
 * Holds typed references to the four views of account_delete_layout (a title, body text, confirm
 * text and a FrameLayout loading container), plus the AccountDeleteFragment that the concrete
 * subclass stores through setFragment. Callers get an instance from bind on an inflated view or
 * from inflate with a LayoutInflater, and then pass the fragment in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.AccountDeleteFragment;

public abstract class AccountDeleteFragmentBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	public final TextView titleText;
	public final TextView contentText;
	public final TextView confirmText;
	public final FrameLayout loadingContainer;
	public AccountDeleteFragment fragment;
	
	public AccountDeleteFragmentBinding(DataBindingComponent component,
	    View root, TextView titleText, TextView contentText,
	    TextView confirmText, FrameLayout loadingContainer) {
		// With zero local fields, no LiveData or observable is registered, so nothing observable
		// can mark a subclass of this binding dirty.
		super(component, root, LOCAL_FIELD_COUNT);
		this.titleText = titleText;
		this.contentText = contentText;
		this.confirmText = confirmText;
		this.loadingContainer = loadingContainer;
	}
	
	public abstract void setFragment(AccountDeleteFragment fragment);

    public static AccountDeleteFragmentBinding bind(android.view.View view) {
        // ViewDataBinding.bind resolves the binding registered for account_delete_layout. The cast
        // only succeeds if that binding is a subclass of this type.
        return (AccountDeleteFragmentBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.account_delete_layout);
    }

    public static AccountDeleteFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (AccountDeleteFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.account_delete_layout, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
